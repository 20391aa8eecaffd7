/*
 * Checks that DateUtils.parseDate gives null, not an exception, when the text does not match the
 * pattern.
 */
package com.pelvobex.core.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

    @Test
    public void textNotInThePatternParsesToNoDate() {
        assertNull(DateUtils.parseDate("2024-05-06 08:30", "yyyy年MM月dd日 HH:mm"));
    }
}
