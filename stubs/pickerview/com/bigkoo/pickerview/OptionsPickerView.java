// Replaces com.bigkoo.pickerview.OptionsPickerView (Android-PickerView 3.x), written from this
// app's callers: up to three linked wheels filled by setPicker (the second and third lists are
// nested per item of the one before); submit hands the three picked indices to
// OnOptionsSelectListener. Shown at the bottom of the activity; views are built in code.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.lib.WheelOptions;

import java.util.List;

/**
 * Offers only the three-list setPicker, unlike the library, which also has one-list and two-list
 * setPicker overloads and setNPicker for unlinked wheels.
 */
public class OptionsPickerView<T> extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener optionsSelectListener;
    private final WheelOptions<T> wheelOptions;
    private final int[] selectOptions;

    private OptionsPickerView(Builder b) {
        super(b.context, null, b.outSideCancelable, DEFAULT_OVERLAY);
        optionsSelectListener = b.listener;
        selectOptions = b.selectOptions;
        wheelOptions = new WheelOptions<>(buildDefaultPanel(3, b.title, b.cancelText, b.submitText, b.cancelColor,
                b.submitColor, b.titleColor, b.titleBgColor, b.subCalSize, b.titleSize, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickView = v;
                        int[] items = wheelOptions.getCurrentItems();
                        if (optionsSelectListener != null) {
                            optionsSelectListener.onOptionsSelect(items[0], items[1], items[2], v);
                        }
                        dismiss();
                    }
                }));
        wheelOptions.setLooks(b.labels, b.contentTextSize, b.centerLabel);
        contentContainer.setBackgroundColor(b.bgColor);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        wheelOptions.setPicker(options1, options2, options3);
        wheelOptions.setCurrentItems(selectOptions[0], selectOptions[1], selectOptions[2]);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title, submitText, cancelText;
        private float subCalSize = 17, titleSize = 18, contentTextSize = 18;
        private int titleColor = DEFAULT_TITLE_COLOR, submitColor = DEFAULT_BUTTON_COLOR, cancelColor = DEFAULT_BUTTON_COLOR;
        private int titleBgColor = DEFAULT_BAR_COLOR, bgColor = Color.WHITE;
        private String[] labels;
        private boolean centerLabel = true;
        private boolean outSideCancelable = true;
        private int[] selectOptions = {0, 0, 0};

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String text) {
            title = text;
            return this;
        }

        public Builder setSubmitText(String text) {
            submitText = text;
            return this;
        }

        public Builder setCancelText(String text) {
            cancelText = text;
            return this;
        }

        /** Text size (sp) of the submit and cancel buttons. */
        public Builder setSubCalSize(int sp) {
            subCalSize = sp;
            return this;
        }

        public Builder setTitleSize(int sp) {
            titleSize = sp;
            return this;
        }

        public Builder setTitleColor(int color) {
            titleColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            submitColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            cancelColor = color;
            return this;
        }

        public Builder setTitleBgColor(int color) {
            titleBgColor = color;
            return this;
        }

        public Builder setBgColor(int color) {
            bgColor = color;
            return this;
        }

        public Builder setContentTextSize(int sp) {
            contentTextSize = sp;
            return this;
        }

        /** The wheels are always linked (nested lists), the only form the app uses. */
        public Builder setLinkage(boolean linkage) {
            return this;
        }

        public Builder setLabels(String label1, String label2, String label3) {
            labels = new String[]{label1, label2, label3};
            return this;
        }

        /** The wheels stop at both ends; the app never asks for cyclic wheels. */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            return this;
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            selectOptions = new int[]{option1, option2, option3};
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

        /** The picker always sits at the bottom of the activity; the app passes false. */
        public Builder isDialog(boolean isDialog) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
