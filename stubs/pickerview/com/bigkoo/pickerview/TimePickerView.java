// Replaces com.bigkoo.pickerview.TimePickerView (Android-PickerView 3.x), written from this app's
// callers: wheels for the fields chosen by setType (year, month, day, hour, minute, second) over
// the setRangDate range. Submit, or returnData(), hands the picked Date to OnTimeSelectListener;
// the Date carries the wheel values as default-zone fields (date.getHours() == hour wheel).
// With setLayoutRes the app's own layout is the panel: its WheelViews are found by the id names
// year, month, day, hour, min and second, and CustomListener.customLayout gets its root view.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.lib.WheelTime;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final OnTimeSelectListener timeSelectListener;
    private final WheelTime wheelTime;

    private TimePickerView(Builder b) {
        super(b.context, b.decorView, b.outSideCancelable, b.backgroundColor);
        timeSelectListener = b.listener;
        WheelView[] wheels;
        View.OnClickListener submit = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickView = v;
                returnData();
                dismiss();
            }
        };
        if (b.layoutRes != 0) {
            View v = LayoutInflater.from(context).inflate(b.layoutRes, contentContainer, false);
            contentContainer.addView(v);
            if (b.customListener != null) b.customListener.customLayout(v);
            wheels = new WheelView[6];
            for (int k = 0; k < 6; k++) {
                int id = context.getResources().getIdentifier(WHEEL_IDS[k], "id", context.getPackageName());
                View w = id != 0 ? v.findViewById(id) : null;
                wheels[k] = w instanceof WheelView ? (WheelView) w : new WheelView(context);
            }
        } else {
            wheels = buildDefaultPanel(6, null, null, null, DEFAULT_BUTTON_COLOR, DEFAULT_BUTTON_COLOR,
                    DEFAULT_TITLE_COLOR, DEFAULT_BAR_COLOR, 17, 18, submit);
        }
        contentContainer.setBackgroundColor(b.bgColor);
        for (int k = 0; k < 6; k++) wheels[k].setVisibility(b.type[k] ? View.VISIBLE : View.GONE);

        Calendar start = b.startDate, end = b.endDate;
        if (start == null) {
            start = Calendar.getInstance();
            start.set(1900, 0, 1, 0, 0, 0);
        }
        if (end == null) {
            end = Calendar.getInstance();
            end.set(2100, 11, 31, 23, 59, 59);
        }
        wheelTime = new WheelTime(wheels, start, end);
        wheelTime.setLabels(b.labels);
        wheelTime.setLooks(b.contentSize, b.dividerColor, b.centerLabel);
        setDate(b.date != null ? b.date : Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        wheelTime.setDate(date);
    }

    /** Hands the date now on the wheels to the OnTimeSelectListener. */
    public void returnData() {
        if (timeSelectListener != null) timeSelectListener.onTimeSelect(wheelTime.getDate(), clickView);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels;
        private Calendar startDate, endDate, date;
        private int layoutRes;
        private CustomListener customListener;
        private ViewGroup decorView;
        private float contentSize = 18;
        private boolean outSideCancelable = true;
        private boolean centerLabel = true;
        private int dividerColor = 0xffd5d5d5;
        private int bgColor = Color.WHITE;
        private int backgroundColor = DEFAULT_OVERLAY;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Which of year, month, day, hour, minute, second get a visible wheel. */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            this.layoutRes = layoutRes;
            this.customListener = customListener;
            return this;
        }

        /** The picker is shown inside this container instead of over the activity's content. */
        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder setContentSize(int sp) {
            contentSize = sp;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int color) {
            dividerColor = color;
            return this;
        }

        /** Colour of the picker panel. */
        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        /** Colour of the overlay around the panel (0: transparent). */
        public Builder setBackgroundId(int color) {
            backgroundColor = color;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
