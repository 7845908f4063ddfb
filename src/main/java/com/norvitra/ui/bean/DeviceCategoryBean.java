/*
 * Holds one device category with its display name and the device types in it, each type carrying
 * name, remarks, code and type strings.
 */
package com.norvitra.ui.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceCategoryBean extends BaseEntity {
    public String category;
    public String category_name;
    public List<DeviceTypeBean> types;

    public class DeviceTypeBean implements Serializable {
        public String type_name;
        public String remarks;
        public String code;
        public String type;
    }
}
