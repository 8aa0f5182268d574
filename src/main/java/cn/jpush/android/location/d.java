/*
 * Gathers a snapshot of nearby location signals (GPS fixes, Wi-Fi networks and the current cell
 * id) and hands it to the subclass hook d(). f() starts a round by filling gpsFixes, wifiList and
 * lastCellId, each source gated by a.c with an entry of STRINGS. If Wi-Fi is off and toggling is
 * allowed, f() registers receiver, switches Wi-Fi on and does not call d() itself; otherwise it
 * calls d() at once. e() performs the scan step of the round state held in state, posting messages
 * to handler, and g() ends the round, stopping cell listening and switching Wi-Fi back off if it
 * was off when the round began.
 */
package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.a;
import cn.jpush.android.util.aa;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {

    private Cell cell;
    private final Date createdAt;

    public static int b;
    int g;
    /**
     * Time in milliseconds at which e() asked to switch Wi-Fi on; set only on e()'s toggle branch.
     */
    long wifiOnAt;
    /**
     * When true, f() and e() may switch Wi-Fi on themselves if it is off; only the public
     * four-argument constructor sets it.
     */
    private boolean wifiToggleNeeded;
    private int t;
    /**
     * True once f() has switched Wi-Fi on, which makes f() skip its own call to d().
     */
    private boolean waitingForWifi;
    static boolean debug;
    Context context;
    /**
     * Wi-Fi state captured at the start of f(); g() switches Wi-Fi off only when this is false,
     * restoring the state it found.
     */
    private boolean wifiWasOn;
    boolean m;
    /**
     * Set by the three-argument constructor, but f() resets it to false at the start of every
     * round.
     */
    boolean onlyCache;
    /**
     * Re-entry guard: true from the start of a round in f() until g() clears it, so a second f()
     * call meanwhile does nothing.
     */
    private boolean collecting;

    JSONArray wifiList;
    /**
     * GPS data taken by f() or stored through a(JSONArray); b() falls back to it when gps has
     * nothing newer.
     */
    private JSONArray gpsFixes;
    private String lastCellId;
    /**
     * App key; a null or empty key is replaced by STRINGS[6].
     */
    public String a_3;

    public static boolean c;
    private static final String[] STRINGS;

    /**
     * Stores the application context so a long-lived collector keeps no Activity reference; Gps,
     * Wifi and Cell still receive the context as passed.
     */
    private d(Context context){
        this.wifiToggleNeeded = false;
        this.waitingForWifi = false;
        this.createdAt = new Date();
        this.onlyCache = false;
        this.collecting = false;
        this.context = context.getApplicationContext();
        gps = new Gps(context);
        wifi = new Wifi(context);
        this.cell = new Cell(context);
    }

    Timer handler;
    protected boolean d;
    boolean wifiTurnedOn;
    int[] k;
    /**
     * Round state: e() acts only at 1 and moves it to 2, access$3000 sets 3, and g() resets it to
     * 0 during teardown.
     */
    int state;
    private d(Context context, String appKey) {
        this(context);
        if(appKey == null || "".equals(appKey))
            appKey = STRINGS[6];
        this.a_3 = appKey;
    }

    private d(Context context, String appKey, boolean onlyCache) {
        this(context, appKey);
        this.onlyCache = onlyCache;
    }

    /**
     * The only public constructor; the private ones chain so context and sources are built first,
     * then the key, onlyCache and wifiToggleNeeded are set in that order.
     */
    public d(Context context, String appKey, boolean active, boolean wifiToggleNeeded) {
        this(context, appKey, active);
        this.wifiToggleNeeded = wifiToggleNeeded;
    }

    /**
     * Sets state to 3 and returns the stored value.
     */
    static int access$3000(d target, int state) {
        target.state = 3;
        return 3;
    }

    // shows the message as a toast while debugging is on
    static void showDebugToast(d target, Object message) {
        if (debug) {
            String text = message.toString();
            aa.b();
            Toast.makeText(target.context, text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True only when all four checks on STRINGS[1] to STRINGS[4] pass; g() requires this before
     * tearing down receiver and handler.
     */
    public static boolean a(Context context) {
        return a.c(context, STRINGS[1]) && a.c(context, STRINGS[3])
                && a.c(context, STRINGS[4]) && a.c(context, STRINGS[2]);
    }

    static boolean access$3500(d target, boolean value) {
        target.m = false;
        return false;
    }

    /**
     * Returns "" in place of a null cell id, so callers never receive null.
     */
    public final String a() {
        String cellId = this.cell.id();
        if(cellId == null) {
            cellId = "";
        }
        return cellId;
    }

    public final void a(JSONArray result) {
        this.gpsFixes = result;
    }

    public final JSONArray b() {
        // Returns null when the STRINGS[1] check fails; otherwise the fresh fixes from gps when it
        // reports a newer one, else the cached gpsFixes.
        return !a.c(this.context, STRINGS[1])?null:(this.gps.hasNewerFix())?this.gps.fixes():this.gpsFixes;
    }

    public final void b(JSONArray json) {
        this.wifiList = json;
    }

    public final JSONArray c() {
        return this.wifiList;
    }

    /**
     * Subclass hook that consumes the collected data; f() calls it directly unless it has just
     * switched Wi-Fi on.
     */
    public abstract void d();

    public final void e() {
        // Acts only from state 1, so repeated calls after the first do nothing until state is
        // reset.
        if(this.state == 1) {
            CellLocation.requestLocationUpdate();
            this.state = 2;
            this.handler.sendEmptyMessage(1);
            if(this.wifi.isEnabled()) {
                this.wifi.manager().startScan();
                this.wifiTurnedOn = false;
            } else if(!this.wifiToggleNeeded) {
                this.handler.sendEmptyMessageDelayed(5, 0L);
            } else {
                this.wifiOnAt = System.currentTimeMillis();
                boolean success;
                // c gates whether the Wi-Fi enable call is attempted at all; with c false the
                // failure path below is taken.
                if(c) {
                    success = this.wifi.manager().setWifiEnabled(true);
                } else {
                    success = false;
                }

                if(success) {
                    this.wifiTurnedOn = true;
                } else {
                    // If Wi-Fi could not be switched on, message 5 is posted with an 8000 ms delay
                    // instead.
                    this.handler.sendEmptyMessageDelayed(5, 8000L);
                }
            }
        }
    }

    public final void f() {
        if(!this.collecting) {
            this.collecting = true;
            this.waitingForWifi = false;
            this.onlyCache = false;
            if(a.c(this.context, STRINGS[1])) {
                this.gpsFixes = this.gps.fixes();
            } else {
                aa.e();
                this.gpsFixes = null;
            }

            if(!a.c(this.context, STRINGS[3])) {
                aa.e();
                this.wifiList = null;
            } else {
                // Recorded before any toggle so g() knows whether to switch Wi-Fi back off.
                this.wifiWasOn = this.wifi.isEnabled();
                if(!this.wifi.isEnabled()) {
                    if(!this.wifiToggleNeeded) {
                        this.wifiList = null;
                    } else {
                        if(!a.c(this.context, STRINGS[4])) {
                            aa.e();
                            this.wifiList = null;
                        } else if(!this.onlyCache) {
                            // The receiver is registered for both actions before Wi-Fi is enabled,
                            // so a broadcast sent right after enabling is not missed.
                            this.context.registerReceiver(this.receiver, new IntentFilter(STRINGS[0]));
                            this.context.registerReceiver(this.receiver, new IntentFilter(STRINGS[5]));
                            this.wifi.manager().setWifiEnabled(true);
                            this.waitingForWifi = true;
                        }
                    }
                } else {
                    this.wifiList = this.wifi.networks();
                }
            }

            if(!a.c(this.context, STRINGS[2])) {
                aa.e();
                this.lastCellId = "";
            } else {
                if(this.cell.available()) {
                    this.cell.listen();
                    // A cell id is accepted only if non-empty, non-null and seen less than 30000
                    // ms ago; e.g. one seen 45000 ms ago leaves lastCellId unchanged.
                    if(!"".equals(this.cell.id()) && this.cell.id() != null && System.currentTimeMillis() - this.cell.seenAt() < 30000L) {
                        this.t = 0;
                        this.lastCellId = this.cell.id();
                    }
                } else {
                    this.lastCellId = "";
                }
            }

            // While Wi-Fi is being switched on, f() does not call d().
            if(!this.waitingForWifi && !this.onlyCache) {
                this.d();
            }

        }
    }

    /**
     * Clears collecting first so a later f() can start a new round even if teardown below is
     * skipped.
     */
    public final void g() {
        this.collecting = false;
        if(a.c(this.context, STRINGS[2]) && this.cell.available()) {
            this.cell.stop();
        }

        // Switches Wi-Fi off only if it was off when f() began and the STRINGS[4] check passes.
        if(!this.wifiWasOn) {
            if(a.c(this.context, STRINGS[4])) {
                this.wifi.manager().setWifiEnabled(false);
            }
        }

        // Receiver and handler are released only after a round has left state 0 and every check in
        // a(Context) passes.
        if(this.state > 0) {
            if(a(this.context)) {
                this.context.unregisterReceiver(this.receiver);
                this.handler = null;
                this.state = 0;
                if(!this.wifiWasOn) {
                    this.d = false;
                    this.wifi.manager().setWifiEnabled(false);
                }
            }
        }

    }

    Gps gps;
    Wifi wifi;
    static {
        // the string table is stored XOR-encoded and decoded once when the class loads
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                // Each character is XORed with a key chosen by its position modulo 5, so the key
                // sequence repeats every five characters.
                switch (pos % 5) {
                    case 0:
                        key = 69;
                        break;
                    case 1:
                        key = 38;
                        break;
                    case 2:
                        key = 6;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            }
            // Interned so equal decoded strings share a single instance.
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
        b = 15000;
        // c = true lets e() attempt to enable Wi-Fi, and debug = false keeps showDebugToast
        // silent.
        c = true;
        debug = false;
    }


    /**
     * Created during construction with this instance; f() registers it and g() unregisters it.
     */
    final BroadcastReceiver receiver = new WifiReceiver(this);

}
