/*
 * Records the current day as a yyyy-MM-dd string under LoginTime in the LastLoginTime preferences
 * and compares against it, using the device's default time zone.
 */
package com.norvira.arranger.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    public static boolean isTodayFirstLogin(Context context) {
        boolean isFirst = false;
        SharedPreferences sp = context.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE);
        String lastTime = sp.getString("LoginTime", "2017-04-08");

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String todayTime = df.format(new Date());

        Log.e("date", "lastTime--------" + lastTime);
        Log.e("todayDate", "today-------" + todayTime);
        // A different stored day makes this true and saves today, so only the first call on a
        // given day returns true.
        if (!lastTime.equals(todayTime)) {
            isFirst = true;
            saveExitTime(context);
        }
        return isFirst;
    }

    /**
     * Writes today without comparing; apply saves asynchronously.
     */
    public static void saveExitTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("LastLoginTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String extiLoginTime = df.format(new Date());
        editor.putString("LoginTime", extiLoginTime);
        editor.apply();
    }
}
