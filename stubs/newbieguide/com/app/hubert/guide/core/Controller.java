// Stands in for NewbieGuide's Controller (com.app.hubert.guide.core, not served by any registry). The code
// only declares a field of this type and never shows a guide, so the class has no members.
package com.app.hubert.guide.core;

public class Controller {
}
