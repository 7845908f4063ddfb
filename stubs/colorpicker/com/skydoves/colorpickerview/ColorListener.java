// Replaces com.skydoves.colorpickerview.ColorListener (the fork of ColorPickerView 1.x this app
// was built against): what ColorPickerView reports.
package com.skydoves.colorpickerview;

public interface ColorListener {
    /** The finger left the wheel: the last focused colour is the picked one. */
    void onColorSelected();

    /** The selector is on this colour (ARGB); also called once when the view starts. */
    void onColorFocus(int color);
}
