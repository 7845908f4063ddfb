// Stands in for AndroidAutoSize's CancelAdapt (me.jessyan:autosize, not served by any registry): marks a screen
// that keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
