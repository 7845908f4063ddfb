/*
 * Gives the app's entity beans an empty Serializable supertype.
 */
package com.norvitra.ui.bean;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
