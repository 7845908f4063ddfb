/*
 * Holds a country or region name and its dialing-code string, both set only in the constructor.
 */
package com.norvitra.ui.bean;

/**
 * 国家/地区及其电话区号，如 ("日本", "+81")
 */
public class CountryEntity extends BaseEntity {
    private String name;
    private String code;

    public CountryEntity(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
