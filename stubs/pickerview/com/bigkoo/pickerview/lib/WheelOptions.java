// Part of the replacement for Android-PickerView 3.x (com.bigkoo.pickerview): the three linked
// wheels of OptionsPickerView. The second wheel lists options2.get(first index), the third
// options3.get(first).get(second); turning a wheel refills the ones after it.
package com.bigkoo.pickerview.lib;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Unlike the library's WheelOptions, this stub has no setCyclic, and its linkage cannot be
 * switched off: every turn of the first or second wheel refills the wheels after it.
 */
public class WheelOptions<T> {

    private final WheelView[] wheels;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public WheelOptions(WheelView[] wheels) {
        this.wheels = wheels;
        wheels[0].mPickerListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refill(1);
            }
        };
        wheels[1].mPickerListener = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refill(2);
            }
        };
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1));
        wheels[1].setVisibility(options2 == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3 == null ? View.GONE : View.VISIBLE);
        refill(1);
    }

    private void refill(int from) {
        int i1 = wheels[0].getCurrentItem();
        if (from <= 1 && options2 != null) {
            wheels[1].setAdapter(new ArrayWheelAdapter<>(i1 < options2.size() ? options2.get(i1) : null));
        }
        int i2 = wheels[1].getCurrentItem();
        if (options3 != null) {
            List<List<T>> l3 = i1 < options3.size() ? options3.get(i1) : null;
            wheels[2].setAdapter(new ArrayWheelAdapter<>(l3 != null && i2 < l3.size() ? l3.get(i2) : null));
        }
    }

    public void setCurrentItems(int i1, int i2, int i3) {
        wheels[0].setCurrentItem(i1);
        refill(1);
        wheels[1].setCurrentItem(i2);
        refill(2);
        wheels[2].setCurrentItem(i3);
    }

    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }

    public void setLooks(String[] labels, float textSizeSp, boolean centerLabel) {
        for (int k = 0; k < 3; k++) {
            wheels[k].mLabel = labels == null || labels[k] == null || labels[k].isEmpty() ? null : labels[k];
            wheels[k].setTextSize(textSizeSp);
            wheels[k].mCenterLabel = centerLabel;
        }
    }
}
