// Stands in for MPAndroidChart's DefaultValueFormatter (not served by any registry): prints a value with a fixed number of decimals.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class DefaultValueFormatter {
    private final DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        StringBuilder pattern = new StringBuilder(digits > 0 ? "0." : "0");
        for (int i = 0; i < digits; i++) {
            pattern.append('0');
        }
        mFormat = new DecimalFormat(pattern.toString());
    }

    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }
}
