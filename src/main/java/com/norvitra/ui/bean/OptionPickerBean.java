/*
 * Holds three levels of picker options, each list nested one level deeper than the last.
 */
package com.norvitra.ui.bean;

import java.util.List;

public class OptionPickerBean {
    public List<String> provinces;
    public List<List<String>> citys;
    public List<List<List<String>>> districts;

}
