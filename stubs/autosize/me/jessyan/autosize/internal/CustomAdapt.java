// Stands in for AndroidAutoSize's CustomAdapt (me.jessyan:autosize, not served by any registry): a screen that
// names its own design size, by width or by height, in dp.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
