/*
 * Writes debug messages under the MiYuGame tag; Util.post logs failed requests here.
 */
package com.app.miyu.game;

import android.util.Log;

public class LogUtil {
    public static void showLog(String message) {
        Log.d("MiYuGame", message);
    }
}
