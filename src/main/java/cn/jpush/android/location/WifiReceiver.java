/*
 * On any broadcast it receives, first passes the current scan list from target.wifi to target.b,
 * then calls target.d().
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the Wi-Fi actions that d registers for: stores the Wi-Fi list and finishes the collection. */
final class WifiReceiver extends BroadcastReceiver {
    private final d target;

    WifiReceiver(d target) {
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        target.b(target.wifi.networks());
        target.d();
    }
}
