/*
 * Two fixed log lines under the JPush tag: b() at debug level and e() as a warning.
 */
package cn.jpush.android.util;

import android.util.Log;

public final class aa {
    private static final String TAG = "JPush";

    public static void b() {
        Log.d(TAG, "location: showing a debug message");
    }

    public static void e() {
        Log.w(TAG, "location: a permission is not granted, that data is left out");
    }
}
