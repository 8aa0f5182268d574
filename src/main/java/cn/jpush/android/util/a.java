/*
 * c() tells whether the permission is granted to the calling process or to this app.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class a {
    /** Whether the app holds the permission. */
    public static boolean c(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
