// Replaces com.bigkoo.pickerview.listener.CustomListener (Android-PickerView 3.x).
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    /** Called with the root of the layout given to setLayoutRes, right after it is inflated. */
    void customLayout(View v);
}
