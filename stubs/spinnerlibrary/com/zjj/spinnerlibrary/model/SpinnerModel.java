// Stands in for SpinnerModel (com.zjj.spinnerlibrary, a local module no registry serves): one choice of a
// multi-choice spinner: the value sent, the text shown and whether it is checked.
package com.zjj.spinnerlibrary.model;

public class SpinnerModel {
    private final String value;
    private final String text;
    private boolean checked;

    public SpinnerModel(String value, String text, boolean checked) {
        this.value = value;
        this.text = text;
        this.checked = checked;
    }

    /**
     * 两参数形式先给显示的文字、再给值，未选中。
     */
    public SpinnerModel(String text, String value) {
        this(value, text, false);
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
