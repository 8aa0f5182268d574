/*
 * Robolectric tests of d through an anonymous subclass whose d() only counts its calls in done.
 * Each test uses Robolectric shadows to set granted permissions, a last known GPS fix, Wi-Fi state
 * with scan results, and a GSM cell. It then checks done and what a(), b() and c() report after
 * f(). JUnit makes a fresh instance per test, so done starts at 0 each time.
 */
package cn.jpush.android.location;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CollectorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int done;

    private d collector() {
        return new d(app, "key", true, true) {
            @Override
            public void d() {
                done++;
            }
        };
    }

    @Test
    public void permissionCheckNeedsTheTablePermissions() {
        // Expects d.a to be false before the grant and true after it.
        assertFalse(d.a(app));
        shadowOf(app).grantPermissions("");
        assertTrue(d.a(app));
    }

    @Test
    public void collectWithoutPermissionStillFinishes() {
        d collector = collector();
        collector.f();
        // Without a grant, f() is expected to call d() once before returning, leave b() and c()
        // null, and leave a() empty.
        assertEquals(1, done);
        assertNull(collector.b());
        assertNull(collector.c());
        assertEquals("", collector.a());
    }

    @Test
    public void collectGathersFixWifiAndCell() {
        shadowOf(app).grantPermissions("");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(1000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(network("home"), network("office")));
        // Sets a fix at latitude 31.2, two scanned networks in the order home then office, and
        // cell id 4242.
        setCell(4242);

        d collector = collector();
        collector.f();
        assertEquals(1, done);
        // A delta of 0 works because the latitude is stored and read back, so it must match
        // exactly.
        assertEquals(31.2, collector.b().optJSONObject(0).optDouble("lat"), 0);
        assertEquals("office", collector.c().optJSONObject(1).optString("ssid"));
        // Cell keeps getCid() as text, so 4242 is expected as "4242".
        assertEquals("4242", collector.a());
    }

    @Test
    public void collectTurnsWifiOnAndFinishesOnItsBroadcast() {
        shadowOf(app).grantPermissions("");
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        d collector = collector();
        collector.f();
        assertTrue(wifi.isWifiEnabled());
        // With Wi-Fi off, f() is expected to turn it on and not call d() yet; d() is expected only
        // after the broadcast is delivered by running the main looper.
        assertEquals(0, done);
        app.sendBroadcast(new Intent(""));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done > 0);
        assertNotNull(collector.c());
    }

    @Test
    public void stopStopsTheCellUpdatesThatCollectStarted() {
        shadowOf(app).grantPermissions("");
        d collector = collector();
        collector.f();
        // A cell set after f() is expected to reach a() as 4343; after g(), the 4444 update must
        // not arrive.
        setCell(4343);
        assertEquals("4343", collector.a());
        collector.g();
        setCell(4444);
        assertEquals("4343", collector.a());
    }

    private void setCell(int cid) {
        GsmCellLocation cell = new GsmCellLocation();
        // Cell reads only the cell id, so the area code can be any value.
        cell.setLacAndCid(7, cid);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(cell);
    }

    private static ScanResult network(String ssid) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        return result;
    }
}
