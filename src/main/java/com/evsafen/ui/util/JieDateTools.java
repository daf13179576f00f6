/*
 * Gives the time as epoch milliseconds or as a "yyyy-MM-dd HH:mm:ss" string; Locale.US keeps the
 * digits ASCII whatever the device locale.
 */
package com.evsafen.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JieDateTools {

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static String getTodayString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

}
