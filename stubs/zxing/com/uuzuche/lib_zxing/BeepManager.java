// Stands in for lib_zxing's BeepManager (library not served): the beep after a scan. ScannerActivity only
// creates it and never asks for a beep, so it holds nothing.
package com.uuzuche.lib_zxing;

import android.app.Activity;

public class BeepManager {
    public BeepManager(Activity activity) {
    }
}
