/*
 * Round-trips DeviceStatus through its two-string wire form and checks the labels used for the
 * wind direction and the mode list. encode returns keys and values as separate pipe-joined
 * strings, and decode takes both back.
 */
package com.norvitra.jobs.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvitra.R;
import com.norvitra.ui.base.X2Application;
import com.norvitra.ui.bean.DeviceFunctionEnum;
import com.norvitra.ui.bean.DeviceStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The status wire form the panels send and read back, and the labels the VRV motion lists show. */
@RunWith(RobolectricTestRunner.class)
public class StatusCodingTest {
    @Test
    public void keysGoOutOnceAndComeBackWithTheirLabels() {
        // Setting switch then battery yields keys "15|36" in out[0]; the matching values sit in
        // out[1].
        String[] out = new DeviceStatus().setSwitch("3").setBattery(80).encode();
        assertEquals("15|36", out[0]);
        DeviceStatus back = new DeviceStatus().decode(out[0], out[1]);
        assertEquals("3", back.getSwitch());
        assertEquals(80, back.getBattery());

        String wind = X2Application.getApp().getString(R.string.public_wind_direction) + ":1";
        // toString ends with the localized wind-direction label, a colon and the value.
        assertTrue(new DeviceStatus().setWindDirection(1).toString().endsWith(wind));

        // Modes 0 to 5 must map to labels that map back to the same number, so no two mode labels
        // may be equal.
        for (int mode = 0; mode <= 5; mode++) {
            String label = DeviceFunctionEnum.getFuncValue(DeviceFunctionEnum.MODE, "" + mode);
            assertEquals(mode, DeviceFunctionEnum.getValueFunc(DeviceFunctionEnum.MODE, label));
        }
    }
}
