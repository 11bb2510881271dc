/*
 * Checks that SharedPreUtils reads a key that was never written as the empty string rather than
 * null, and that a value put afterwards is read back.
 */
package com.app.bimo.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreUtilsTest {

    @Test
    public void missingStringIsEmpty() {
        SharedPreUtils pre = SharedPreUtils.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("", pre.getString("isSecondOpenApp"));
        pre.putString("isSecondOpenApp", "2");
        assertEquals("2", pre.getString("isSecondOpenApp"));
    }
}
