/*
 * Reads the last known fix of each enabled provider. fixes() returns them as JSON objects with
 * provider, lat, lng and time, and raises newest to the latest time seen. hasNewerFix() only means
 * something after fixes() has run, because newest starts at 0.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** GPS: the last known fixes of the enabled providers. */
final class Gps {
    private final LocationManager m;
    private long newest;

    Gps(Context context) {
        m = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    JSONArray fixes() {
        JSONArray fixes = new JSONArray();
        for (String provider : m.getProviders(true)) {
            Location fix = m.getLastKnownLocation(provider);
            // Providers without a cached fix are skipped, so the array can be empty.
            if (fix == null) continue;
            try {
                fixes.put(new JSONObject().put("provider", provider).put("lat", fix.getLatitude())
                        .put("lng", fix.getLongitude()).put("time", fix.getTime()));
            } catch (JSONException ignored) {
            }
            // newest only grows across calls: fixes at times 1000 and then 800 leave it at 1000.
            newest = Math.max(newest, fix.getTime());
        }
        return fixes;
    }

    boolean hasNewerFix() {
        for (String provider : m.getProviders(true)) {
            Location fix = m.getLastKnownLocation(provider);
            if (fix != null && fix.getTime() > newest) return true;
        }
        return false;
    }
}
