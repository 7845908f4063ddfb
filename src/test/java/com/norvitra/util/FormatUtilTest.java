/*
 * Checks how FormatUtil.getEleMeterString spreads a reading over eight digit strings.
 */
package com.norvitra.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The eight meter wheels of the electricity meter screen: six integer and two decimal digits. */
@RunWith(RobolectricTestRunner.class)
public class FormatUtilTest {

    @Test
    public void readingFillsEightWheels() {
        // 1234.5 becomes 001234 for the six integer wheels and 50 for the two decimal wheels.
        assertArrayEquals(new String[]{"0", "0", "1", "2", "3", "4", "5", "0"}, FormatUtil.getEleMeterString(1234.5f));
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "0", "0", "0"}, FormatUtil.getEleMeterString(0f));
    }

    @Test
    public void readingPastSixDigitsRollsOver() {
        // 1234567 keeps only its last six integer digits, 234567.
        assertArrayEquals(new String[]{"2", "3", "4", "5", "6", "7", "0", "0"}, FormatUtil.getEleMeterString(1234567f));
    }
}
