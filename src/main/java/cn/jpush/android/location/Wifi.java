/*
 * Wraps WifiManager: it reports whether Wi-Fi is enabled, exposes the manager, and turns the last
 * scan results into a JSON array of objects with ssid, bssid and level.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/** Wi-Fi: its state and the networks of the last scan. */
final class Wifi {
    private final WifiManager m;

    Wifi(Context context) {
        // Taken from the application context, so the manager holds no Activity.
        m = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    boolean isEnabled() {
        return m.isWifiEnabled();
    }

    WifiManager manager() {
        return m;
    }

    JSONArray networks() {
        JSONArray networks = new JSONArray();
        List<ScanResult> results = m.getScanResults();
        // No results gives an empty array, never null.
        if (results == null) return networks;
        for (ScanResult result : results) {
            try {
                networks.put(new JSONObject().put("ssid", result.SSID).put("bssid", result.BSSID)
                        .put("level", result.level));
            } catch (JSONException ignored) {
            }
        }
        return networks;
    }
}
