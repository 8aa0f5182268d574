/*
 * Runs the whole game flow once under Robolectric: GameActivity forwards its lifecycle to
 * MiYuGame, then run() logs in through the channel's dialog, reads the uid from the login reply,
 * reports the role, places an order and exits. At the end it calls f() on an anonymous d whose d()
 * prints a(), b() and c(). The static reply links the callbacks to waitForReply(): printing()
 * clears it, a callback sets it on the main thread, and waitForReply() polls it while running the
 * main looper's queued tasks.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.app.yjy.game.MiYuGame;
import com.miyu.game.lib.callback.MiYuGameCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.jpush.android.location.d;

/** The example, run under Robolectric with the back end started first (see README). */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Written by whichever callback printing() last built; null means no answer has arrived yet.
     */
    static String reply;

    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            MiYuGame.onCreate(this, () -> System.out.println("logged out"));
        }

        @Override
        protected void onStart() {
            super.onStart();
            MiYuGame.onStart(this);
        }

        @Override
        protected void onResume() {
            super.onResume();
            MiYuGame.onResume(this);
        }

        @Override
        protected void onDestroy() {
            MiYuGame.onDestroy(this);
            super.onDestroy();
        }
    }

    /**
     * Clearing reply here works because the callback is built as an argument, before the call it
     * is passed to starts; a request still pending from an earlier printing() would write into the
     * same static field.
     */
    static MiYuGameCallback printing(String job) {
        reply = null;
        return new MiYuGameCallback() {
            public void onMiYuGameSucess(String resault) {
                System.out.println(job + ": " + (reply = resault));
            }

            public void onMiYuGameFailure() {
                System.out.println(job + ": " + (reply = "failure"));
            }

            public void onMiYuGameCancel() {
                System.out.println(job + ": " + (reply = "cancel"));
            }
        };
    }

    /**
     * Waits at most 250 rounds of 20 ms, about 5 s. Each round runs the main looper's pending
     * tasks, which is where Util.post delivers its callbacks, so without idle() reply would never
     * be set. On timeout it returns with reply still null.
     */
    static void waitForReply() throws InterruptedException {
        for (int i = 0; i < 250 && reply == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void run() throws Exception {
        var game = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = game.get();
        MiYuGame.login(activity, printing("login"));
        // The latest dialog is the login dialog just shown, and its view is the name field it was
        // built with.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("player1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForReply();
        String uid = new JSONObject(reply).getString("uid");
        // No callback and no wait, so the role report runs in the background while the order is
        // placed.
        MiYuGame.enterGame(activity, uid, "s1", "Server 1", "r1", "Hero", "1", "", "game", "mage", "0", "0", "",
                MiYuGame.ENTERGAME, System.currentTimeMillis(), System.currentTimeMillis());
        MiYuGame.pay(activity, uid, "game-order-1", 600, "p1", "60 gems", "gems", "60", "0", 1, "", "r1", "Hero",
                "s1", "Server 1", "", "0", "game", printing("pay"));
        waitForReply();
        MiYuGame.exitGame(activity, () -> System.out.println("exit"));
        // Drives the rest of the lifecycle so that GameActivity.onDestroy reaches
        // MiYuGame.onDestroy.
        game.pause().stop().destroy();

        new d(activity, "app-key", true, false) {
            @Override
            public void d() {
                System.out.println("cell id: " + a() + ", GPS: " + b() + ", Wi-Fi: " + c());
            }
        }.f();
    }
}
