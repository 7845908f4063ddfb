/*
 * Response carrying a series as two string lists. Parse the strings and walk both lists with one
 * index.
 */
package com.norvitra.net.http.bean.result;

import java.io.Serializable;
import java.util.List;

public class electric_get_res extends base_res {
    public ElectricBean data;

    /** time 与 value 一一对应 */
    public static class ElectricBean implements Serializable {
        public List<String> time;
        public List<String> value;
    }
}
