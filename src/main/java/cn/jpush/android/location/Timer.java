/*
 * Main-looper Handler for target: message 1 schedules message 5 after d.b milliseconds, and
 * message 5 calls target.d(); other codes are ignored.
 */
package cn.jpush.android.location;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** d's timer: message 1 starts the wait of d.b ms, message 5 finishes the collection. */
final class Timer extends Handler {
    private final d target;

    Timer(d target) {
        // Bound to the main looper, so handleMessage runs on the main thread whichever thread
        // sends.
        super(Looper.getMainLooper());
        this.target = target;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            sendEmptyMessageDelayed(5, d.b);
        } else if (message.what == 5) {
            target.d();
        }
    }
}
