/*
 * Checks formatPublishTime, which takes a millisecond timestamp as a string. Recent times are
 * expected to print as an age and older ones as a date with a time, and text that is not a number
 * as the just-now wording.
 */
package com.valvaria.aldnews.util;

import android.os.SystemClock;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    /**
     * Saved so that the zone this test changes is put back afterwards for other tests.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void publishTimeReadsAsAgeTodayAndAsDateBefore() {
        // The framework's clock set to the app's, in a zone where it is now about noon, so that
        // two hours ago is still today.
        long now = System.currentTimeMillis();
        SystemClock.setCurrentTimeMillis(now);
        // The minutes past midnight UTC are now / 60000 % 1440, and offset is their distance from
        // noon. At 03:00 UTC (180) it is 540, which gives GMT+09:00.
        int offset = (int) (720 - now / 60000 % 1440);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));

        assertEquals("刚刚", TimeUtils.formatPublishTime(String.valueOf(now - 30000)));
        // 150000 ms is two and a half minutes, so the age is expected to be cut down to whole
        // minutes.
        assertEquals("2分钟前", TimeUtils.formatPublishTime(String.valueOf(now - 150000)));
        // 7300000 ms is two hours, one minute and forty seconds, which is still hours old and, in
        // the noon zone, still today.
        assertEquals("2小时前", TimeUtils.formatPublishTime(String.valueOf(now - 7300000)));
        assertTrue(TimeUtils.formatPublishTime("992606400000").startsWith("2001-06-15 "));
        assertEquals("刚刚", TimeUtils.formatPublishTime("不是时间"));
    }
}
