// Stands in for the Baidu location SDK's Poi (vendor SDK, not served): a named place near a location fix.
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
