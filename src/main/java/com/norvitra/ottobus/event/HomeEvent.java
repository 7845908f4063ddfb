/*
 * Wraps one int, fixed at construction and read back through getPosition.
 */
package com.norvitra.ottobus.event;

public class HomeEvent {

    public static final int SERVER_ERROR = 9800;

    int position=0;

    public HomeEvent(int mType) {
        this.position = mType;
    }

    public int getPosition() {
        return position;
    }
}
