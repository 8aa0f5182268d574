package cn.jpush.android.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.aa;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {

    private g i;
    private final Date u;

    public static int b;
    int g;
    long o;
    private boolean e;
    private int t;
    private boolean q;
    static boolean f;
    Context j;
    private boolean w;
    boolean m;
    boolean x;
    private boolean y;

    JSONArray A;
    private JSONArray v;
    private String z;
    public String a_3;

    public static boolean c;
    private static final String[] B;

    private d(Context context){
        this.e = false;
        this.q = false;
        this.u = new Date();
        this.x = false;
        this.y = false;
        this.j = context.getApplicationContext();
        h = new b(context);
        s = new j(context);
        this.i = new g(context);
    }

    f l;
    protected boolean d;
    boolean r;
    int[] k;
    int p;
    private d(Context context, String appKey) {
        this(context);
        if(appKey == null || "".equals(appKey))
            appKey = B[6];
        this.a_3 = appKey;
    }

    private d(Context context, String appKey, boolean onlyCache) {
        this(context, appKey);
        this.x = onlyCache;
    }

    public d(Context context, String appKey, boolean active, boolean wifiToggleNeeded) {
        this(context, appKey, active);
        this.e = wifiToggleNeeded;
    }

    static int access$3000(d target, int state) {
        target.p = 3;
        return 3;
    }

    // shows the message as a toast while debugging is on
    static void access$3400(d target, Object message) {
        if (f) {
            message.toString();
            aa.b();
            String text = String.valueOf(message);
            Toast.makeText(target.j, text, 0).show();
        }
    }

    public static boolean a(Context context) {
        return cn.jpush.android.util.a.c(context, B[1]) && cn.jpush.android.util.a.c(context, B[3])
                && cn.jpush.android.util.a.c(context, B[4]) && cn.jpush.android.util.a.c(context, B[2]);
    }

    static boolean access$3500(d target, boolean value) {
        target.m = false;
        return false;
    }

    public final String a() {
        String cellId = this.i.d();
        if(cellId == null) {
            cellId = "";
        }
        return cellId;
    }

    public final void a(JSONArray result) {
        this.v = result;
    }

    public final JSONArray b() {
        return !cn.jpush.android.util.a.c(this.j, B[1])?null:(this.h.e())?this.h.b():this.v;
    }

    public final void b(JSONArray json) {
        this.A = json;
    }

    public final JSONArray c() {
        return this.A != null?this.A:null;
    }

    public abstract void d();

    public final void e() {
        if(this.p == 1) {
            CellLocation.requestLocationUpdate();
            this.p = 2;
            this.l.sendEmptyMessage(1);
            boolean wifiEnabled = this.s.b().isWifiEnabled();
            if(wifiEnabled) {
                this.s.b().startScan();
                this.r = false;
            } else if(!this.e) {
                this.l.sendEmptyMessageDelayed(5, 0L);
            } else {
                this.o = System.currentTimeMillis();
                boolean success;
                if(c) {
                    success = this.s.b().setWifiEnabled(true);
                } else {
                    success = false;
                }

                if(success) {
                    this.r = true;
                } else {
                    this.l.sendEmptyMessageDelayed(5, 8000L);
                }
            }
        }
    }

    public final void f() {
        if(!this.y) {
            this.y = true;
            this.q = false;
            this.x = false;
            if(cn.jpush.android.util.a.c(this.j, B[1])) {
                this.v = this.h.c();
            } else {
                aa.e();
                this.v = null;
            }

            if(!cn.jpush.android.util.a.c(this.j, B[3])) {
                aa.e();
                this.A = null;
            } else {
                this.w = this.s.a();
                if(!this.s.a()) {
                    if(!this.e) {
                        this.A = null;
                    } else {
                        if(!cn.jpush.android.util.a.c(this.j, B[4])) {
                            aa.e();
                            this.A = null;
                        } else if(!this.x) {
                            this.j.registerReceiver(this.n, new IntentFilter(B[0]));
                            this.j.registerReceiver(this.n, new IntentFilter(B[5]));
                            this.s.b().setWifiEnabled(true);
                            this.q = true;
                        }
                    }
                } else {
                    this.A = this.s.c();
                }
            }

            if(!cn.jpush.android.util.a.c(this.j, B[2])) {
                aa.e();
                this.z = "";
            } else {
                if(this.i.a()) {
                    this.i.b();
                    if(!"".equals(this.i.d()) && this.i.d() != null && System.currentTimeMillis() - this.i.e() < 30000L) {
                        this.t = 0;
                        this.z = this.i.d();
                    }
                } else {
                    this.z = "";
                }
            }

            if(!this.q && !this.x) {
                this.d();
            }

        }
    }

    public final void g() {
        this.y = false;
        if(cn.jpush.android.util.a.c(this.j, B[2]) && this.i.a()) {
            this.i.c();
        }

        if(!this.w) {
            if(cn.jpush.android.util.a.c(this.j, B[4])) {
                this.s.b().setWifiEnabled(false);
            }
        }

        if(this.p > 0) {
            if(a(this.j)) {
                this.j.unregisterReceiver(this.n);
                this.l = null;
                this.p = 0;
                if(!this.w) {
                    this.d = false;
                    this.s.b().setWifiEnabled(false);
                }
            }
        }

    }

    b h;
    j s;
    static {
        // the string table is stored XOR-encoded and decoded once when the class loads
        String[] encoded = {"", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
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
            decoded[index] = new String(chars).intern();
        }
        B = decoded;
        b = 15000;
        c = true;
        f = false;
    }


    final BroadcastReceiver n = new e(this, (byte)0);

}
