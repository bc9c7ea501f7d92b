/*
 * Saves a per-user daily quota in SPHelperTemp as "date,quota". getQuota reads it back only when
 * the stored date is today's date, otherwise it returns -99. Today's date is computed in GMT+8
 * from server time or phone time, so a stored quota lapses when that date changes. Instances hold
 * only a radius, a center x and a colour, each with its own getter and setter.
 */
package com.torbedor.k12.group.ui.widget;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import java.util.Calendar;
import java.util.TimeZone;

public class DailyQuota {

    private float radius;
    private float centerX;
    private int color;

    public DailyQuota(BallProgressBar bar) {
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public DailyQuota() {
    }

    // Stored as "<date>,<quota>"
    public static void setQuota(int quota) {
        SPHelperTemp.getInstance().setString(buildQuotaKey(), String.format("%s,%d", buildTodayDate(), quota));
    }

    // Returns -99 when nothing is stored for today
    public static int getQuota() {
        int quota = -99;
        String val = SPHelperTemp.getInstance().getString(buildQuotaKey(), null);
        if (!TextUtils.isEmpty(val)) {
            // A value with no comma makes split[1] throw, and a non-numeric part makes valueOf
            // throw. Either error is logged and the result stays -99.
            try {
                final String[] split = val.split(",");
                if (buildTodayDate().equals(split[0])) {
                    quota = Integer.valueOf(split[1]);
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        return quota;
    }

    private static String buildQuotaKey() {
        // The key is the hash code of "PUQuota" plus the user name, with "0" appended, so each
        // user name maps to its own entry.
        return ("PUQuota" + PluginRely.getUserName()).hashCode() + "0";
    }

    private static String buildTodayDate() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(PluginRely.getServerTimeOrPhoneTime());
        // Calendar months start at zero, hence the +1. Month and day are zero-padded to two digits
        // so the string matches the stored one exactly.
        return String.format("%4d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
