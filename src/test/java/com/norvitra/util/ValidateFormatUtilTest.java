/*
 * Checks ValidateFormatUtil's mobile, email and password rules against examples on each side of
 * their limits.
 */
package com.norvitra.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account and password rules of login, sign-up, forgotten password and contact binding. */
@RunWith(RobolectricTestRunner.class)
public class ValidateFormatUtilTest {

    @Test
    public void accountIsMobileOrEmail() {
        assertTrue(ValidateFormatUtil.isMobile("13812345678"));
        // Eleven digits starting with 13 or 01 pass and 12 fails, so the prefix matters and not
        // only the length; ten digits also fail.
        assertTrue(ValidateFormatUtil.isMobile("01012345678"));
        assertFalse(ValidateFormatUtil.isMobile("12812345678"));
        assertFalse(ValidateFormatUtil.isMobile("1381234567"));
        assertTrue(ValidateFormatUtil.isEmail("a@b.c"));
        assertTrue(ValidateFormatUtil.isEmail("li.ming+home@mail.example.com"));
        // An email needs a dot after the @, as "a@b" shows.
        assertFalse(ValidateFormatUtil.isEmail("a@b"));
        assertFalse(ValidateFormatUtil.isEmail("13812345678"));
        assertTrue(ValidateFormatUtil.isMobileOrEmail("a@b.c"));
        assertFalse(ValidateFormatUtil.isMobileOrEmail("li ming"));
    }

    @Test
    public void strongPasswordNeedsLettersAndDigitsSixToSixteen() {
        // Six characters is the shortest accepted and sixteen the longest; letters alone or digits
        // alone fail, and upper-case letters count as letters.
        assertTrue(ValidateFormatUtil.isStrongPassword("abc123"));
        assertTrue(ValidateFormatUtil.isStrongPassword("Abcdefgh12345678"));
        assertFalse(ValidateFormatUtil.isStrongPassword("abcdefgh"));
        assertFalse(ValidateFormatUtil.isStrongPassword("12345678"));
        assertFalse(ValidateFormatUtil.isStrongPassword("ab12"));
        assertFalse(ValidateFormatUtil.isStrongPassword("Abcdefgh123456789"));
    }
}
