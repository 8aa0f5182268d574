/*
 * Keeps the last known GSM cell id and the time it was seen. listen() registers the listener for
 * cell location changes and stop() unregisters it with LISTEN_NONE. m can be null, so available()
 * must be checked before either is called.
 */
package cn.jpush.android.location;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

/** Cell: listens for cell location changes and keeps the last cell id. */
final class Cell {
    private final TelephonyManager m;
    private String cellId;
    private long seen;
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCellLocationChanged(CellLocation location) {
            // Only GSM locations with a known cell id are kept, since getCid() gives -1 when it is
            // unknown. Any other update leaves the previous id in place.
            if (location instanceof GsmCellLocation gsm && gsm.getCid() != -1) {
                cellId = String.valueOf(gsm.getCid());
                seen = System.currentTimeMillis();
            }
        }
    };

    Cell(Context context) {
        m = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    boolean available() {
        return m != null && m.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    void listen() {
        m.listen(listener, PhoneStateListener.LISTEN_CELL_LOCATION);
    }

    void stop() {
        m.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * null until the first accepted update, and seenAt() is 0 until then.
     */
    String id() {
        return cellId;
    }

    long seenAt() {
        return seen;
    }
}
