/*
 * Formats timestamps and durations for display. formatPublishTime turns an epoch-millisecond
 * string into a relative label when it falls today, and otherwise into a date whose pattern
 * isThisYear chooses. The duration methods print minutes and seconds as mm:ss.
 */
package com.valvaria.aldnews.util;

import android.text.format.DateUtils;
import android.text.format.Time;

import com.valvaria.aldnews.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MILLIS_PER_SECOND = 1000;

    public static String formatPublishTime(String val) {
        String time = "";

        try {
            // Parsing through BigDecimal accepts notation such as "1.5E12". A fractional part,
            // null or any other parse failure ends in the catch and yields home_time_just.
            BigDecimal bd = new BigDecimal(val);
            long valLong = Long.valueOf(bd.toPlainString());
            long currentMillis = System.currentTimeMillis();
            Date date = new Date(valLong);
            SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            SimpleDateFormat monthDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            if (DateUtils.isToday(valLong)) {
                long interval = currentMillis - valLong;

                // A timestamp later than now, but still today, gives a negative interval and lands
                // in this branch.
                if (interval < DateUtils.MINUTE_IN_MILLIS) {
                    time = AppUtils.getContext().getString(R.string.home_time_just);
                } else if (interval < DateUtils.HOUR_IN_MILLIS) {
                    // Integer division: 150000 ms gives 2 minutes, and 7500000 ms in the hour
                    // branch gives 2 hours.
                    long mins = interval / SECONDS_PER_MINUTE / MILLIS_PER_SECOND;
                    String minStr = AppUtils.getContext().getString(R.string.home_time_min);
                    time = String.format(minStr, mins);
                } else {
                    long hours = interval / SECONDS_PER_MINUTE / SECONDS_PER_MINUTE / MILLIS_PER_SECOND;
                    String hourStr = AppUtils.getContext().getString(R.string.home_time_hours);
                    time = String.format(hourStr, hours);
                }
            } else {
                if (isThisYear(valLong)) {
                    time = monthDateFormat.format(date);
                } else {
                    time = yearDateFormat.format(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            time = AppUtils.getContext().getString(R.string.home_time_just);
        }
        return time;
    }

    public static String formatDurationMs(int ms) {
        if (ms < 0) ms = 0;

        int min = ms / SECONDS_PER_MINUTE / MILLIS_PER_SECOND;

        // E.g. 125500 ms gives "02:05"; minutes do not wrap into hours, so 3600000 ms prints
        // "60:00".
        int sec = (ms / MILLIS_PER_SECOND) % SECONDS_PER_MINUTE;

        return String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    public static String formatSeconds(int sec) {
        int min = sec / SECONDS_PER_MINUTE;
        sec %= SECONDS_PER_MINUTE;

        return String.format("%02d", min) + ":" + String.format("%02d", sec);
    }

    /*判断是否是今年*/
    public static boolean isThisYear(long time) {
        // Reads the year of the given time before reusing the same Time object for now, both in
        // the default time zone.
        Time t = new Time();
        t.set(time);
        int year = t.year;
        t.set(System.currentTimeMillis());
        if (year == t.year)
            return true;
        return false;
    }
}
