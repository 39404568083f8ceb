package com.jallanex.natives;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.Md5Util2;

import static org.junit.Assert.assertEquals;

/**
 * The password digest is the program's own SM3 (SmNative over jni_native_sm).
 */
@RunWith(RobolectricTestRunner.class)
public class SmNativeTest {
    @Test
    public void sm3OfAbc() {
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", Md5Util2.stringSM3Digest("abc"));
    }
}
