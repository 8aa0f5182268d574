package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/** Cell: listens for cell location changes and keeps the last cell id. */
final class g {
    private final TelephonyManager m;
    private String cellId;
    private long seen;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCellLocationChanged(CellLocation location) {
            if (location instanceof GsmCellLocation gsm && gsm.getCid() != -1) {
                cellId = String.valueOf(gsm.getCid());
                seen = System.currentTimeMillis();
            }
        }
    };

    g(Context context) {
        m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    boolean a() {
        return m != null && m.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    void b() {
        m.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    void c() {
        m.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    String d() {
        return cellId;
    }

    long e() {
        return seen;
    }
}
