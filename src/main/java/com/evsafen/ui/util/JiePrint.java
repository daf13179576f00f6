/*
 * Logs text at debug level under the tag "JiePrint".
 */
package com.evsafen.ui.util;

import android.util.Log;

public class JiePrint {

    public static void print(String text) {
        Log.d("JiePrint", text);
    }

}
