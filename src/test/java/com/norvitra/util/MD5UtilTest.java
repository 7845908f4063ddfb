package com.norvitra.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The password form the login and password change send: MD5 as 32 lower-case hex digits. */
@RunWith(RobolectricTestRunner.class)
public class MD5UtilTest {

    @Test
    public void passwordIsSentAsLowerCaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.get_XiuXiang_Md5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.get_XiuXiang_Md5(""));
    }
}
