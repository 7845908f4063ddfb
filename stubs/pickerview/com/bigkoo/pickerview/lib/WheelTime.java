// Part of the replacement for Android-PickerView 3.x (com.bigkoo.pickerview): keeps the six date
// wheels of TimePickerView (year, month, day, hour, minute, second) inside the given range. Each
// wheel's range depends on the wheels before it: at the range's first year only the months from
// the start month on are offered, and so on down to seconds; days follow the month's length.
package com.bigkoo.pickerview.lib;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelTime {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final WheelView[] wheels;
    private final int[] start;
    private final int[] end;
    private final int[] values = new int[6];
    private final int[] mins = new int[6];

    /** wheels: year..second (six), startDate/endDate: the range, read in each calendar's own zone. */
    public WheelTime(WheelView[] wheels, Calendar startDate, Calendar endDate) {
        this.wheels = wheels;
        start = fields(startDate);
        end = fields(endDate);
        for (int k = 0; k < 6; k++) {
            final int field = k;
            wheels[k].mPickerListener = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    values[field] = mins[field] + index;
                    rebuild(field + 1);
                }
            };
        }
    }

    private static int[] fields(Calendar c) {
        int[] f = new int[6];
        for (int k = 0; k < 6; k++) f[k] = c.get(FIELDS[k]) + (k == 1 ? 1 : 0);
        return f;
    }

    /** Turns the wheels to the date's fields (in the calendar's own zone), kept inside the range. */
    public void setDate(Calendar date) {
        System.arraycopy(fields(date), 0, values, 0, 6);
        rebuild(0);
    }

    private void rebuild(int from) {
        for (int k = from; k < 6; k++) {
            boolean atStart = true, atEnd = true;
            for (int j = 0; j < k; j++) {
                atStart &= values[j] == start[j];
                atEnd &= values[j] == end[j];
            }
            int natMin = k == 1 || k == 2 ? 1 : 0;
            int natMax = k == 0 ? end[0] : k == 1 ? 12 : k == 2 ? daysInMonth(values[0], values[1]) : k == 3 ? 23 : 59;
            int min = k == 0 || atStart ? start[k] : natMin;
            int max = Math.min(natMax, atEnd ? end[k] : natMax);
            values[k] = Math.max(min, Math.min(max, values[k]));
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) items.add(k == 0 ? String.valueOf(v) : String.format("%02d", v));
            mins[k] = min;
            wheels[k].setAdapter(new ArrayWheelAdapter<>(items));
            wheels[k].setCurrentItem(values[k] - min);
        }
    }

    private static int daysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The picked fields as a Date in the default zone, so date.getHours() etc. read the wheels. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(values[0], values[1] - 1, values[2], values[3], values[4], values[5]);
        return c.getTime();
    }

    public void setLabels(String[] labels) {
        for (int k = 0; k < 6; k++) wheels[k].mLabel = labels == null || labels[k] == null || labels[k].isEmpty() ? null : labels[k];
    }

    public void setLooks(float textSizeSp, int dividerColor, boolean centerLabel) {
        for (WheelView w : wheels) {
            w.setTextSize(textSizeSp);
            w.setDividerColor(dividerColor);
            w.mCenterLabel = centerLabel;
        }
    }
}
