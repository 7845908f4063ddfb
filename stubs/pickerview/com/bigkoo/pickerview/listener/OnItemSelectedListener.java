// Replaces com.bigkoo.pickerview.listener.OnItemSelectedListener (Android-PickerView 3.x).
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    /** The wheel came to rest on item index after the user turned it. */
    void onItemSelected(int index);
}
