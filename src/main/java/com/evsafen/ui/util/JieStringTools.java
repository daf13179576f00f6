package com.evsafen.ui.util;

public class JieStringTools {

    /**
     * The text after the first from, up to the first to after it; "" when either is missing.
     */
    public static String substringAfterFromTo(String text, String from, String to) {
        int start = text.indexOf(from);

        if (start < 0) {
            return "";
        }

        start = start + from.length();
        int end = text.indexOf(to, start);

        return (end < 0) ? "" : text.substring(start, end);
    }

    /**
     * The text before the first to; the whole text when it is missing.
     */
    public static String substringTo(String text, String to) {
        int end = text.indexOf(to);

        return (end < 0) ? text : text.substring(0, end);
    }

}
