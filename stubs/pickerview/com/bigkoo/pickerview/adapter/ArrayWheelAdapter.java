// Replaces com.bigkoo.pickerview.adapter.ArrayWheelAdapter (Android-PickerView 3.x): the items of a
// WheelView, shown through String.valueOf.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? items.get(index) : "";
    }
}
