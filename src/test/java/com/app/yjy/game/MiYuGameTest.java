/*
 * Robolectric tests of MiYuGame against a BackEnd on localhost port 8765, started before each test
 * and stopped after it. The shared callback appends each outcome to results, and next() runs the
 * main looper until an outcome arrives, then removes the oldest. Logins go through BTGameSDKApi's
 * dialog, which answer() fills in and clicks. Mockito replaces the channel singleton where a paid
 * answer is needed.
 */
package com.app.yjy.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miyu.game.lib.callback.MiYuGameCallback;
import com.miyu.game.lib.util.Util;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.model.PayParams;
import com.zqhy.sdk.platform.btgame.BTGameSDKApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackEnd;

@RunWith(RobolectricTestRunner.class)
public class MiYuGameTest {
    /**
     * Outcomes in arrival order: a success adds the raw reply, failure and cancel add fixed words,
     * and the logout and exit lambdas add theirs.
     */
    private final List<String> results = new ArrayList<>();
    private final MiYuGameCallback callback = new MiYuGameCallback() {
        public void onMiYuGameSucess(String resault) {
            results.add(resault);
        }

        public void onMiYuGameFailure() {
            results.add("failure");
        }

        public void onMiYuGameCancel() {
            results.add("cancel");
        }
    };
    private BackEnd backEnd;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // A new BackEnd for every test; tearDown stops it so the next test can bind the same port.
        backEnd = BackEnd.start(8765);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiYuGame.onCreate(activity, () -> results.add("logged out"));
    }

    @After
    public void tearDown() {
        // May be null because failedLogInsAndOrders stops the back end itself.
        if (backEnd != null) backEnd.stop();
    }

    private String next() throws InterruptedException {
        // Up to 250 waits of 20 ms, about 5 s, each running the main looper, where Util.post
        // delivers its callbacks. If nothing arrived, remove(0) throws IndexOutOfBoundsException,
        // which is how a timeout shows.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.remove(0);
    }

    /** Answers the channel's login dialog: button -1 logs in, -2 cancels. */
    private String answer(String name, int button) throws InterruptedException {
        // The most recently shown dialog is the login dialog just opened, and its view is the name
        // field.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(button).performClick();
        return next();
    }

    private String logIn(String name) throws Exception {
        MiYuGame.login(activity, callback);
        // Only a successful login gives JSON with a uid; "failure" or "cancel" makes JSONObject
        // throw.
        return new JSONObject(answer(name, -1)).getString("uid");
    }

    private String pay(String uid, int amount) throws InterruptedException {
        MiYuGame.pay(activity, uid, "game-order-1", amount, "p1", "gems", "60 gems", "60", "1", 10, "party",
                "r1", "Hero", "s1", "Server 1", "", "0", "game", callback);
        return next();
    }

    @Test
    public void setUpRegistersReLoginThatTheFloatWindowTriggers() throws Exception {
        // onResume adds the float button as the content view's first child. Tapping it calls
        // BTGameSDKApi.reLogin, which the test expects to reach the logout listener given in
        // setUp.
        MiYuGame.onResume(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals("logged out", next());
    }

    @Test
    public void floatWindowFollowsTheActivity() {
        MiYuGame.onResume(activity);
        View button = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        MiYuGame.onStart(activity);
        // Expects onStart to hide the button (GONE), onResume to show it again, and onDestroy to
        // detach it from its parent.
        assertEquals(View.GONE, button.getVisibility());
        MiYuGame.onResume(activity);
        assertEquals(View.VISIBLE, button.getVisibility());
        MiYuGame.onDestroy(activity);
        assertNull(button.getParent());
    }

    @Test
    public void logInThenChangeAccountGetBackEndSessions() throws Exception {
        String alice = logIn("alice");
        MiYuGame.changeAccount(activity, callback);
        JSONObject bob = new JSONObject(answer("bob", -1));
        // BTGameSDKApi derives the uid from the account name's hash, so alice and bob differ. The
        // token in the reply must be the session BackEnd stored for that uid.
        assertNotEquals(alice, bob.getString("uid"));
        assertEquals(backEnd.sessions.get(bob.getString("uid")), bob.getString("token"));
    }

    @Test
    public void payGetsAnOrderThenTheChannelAnswersUnpaid() throws Exception {
        String uid = logIn("alice");
        // BTGameSDKApi.pay always reports failure, yet the order is already stored. BackEnd
        // numbers orders from its map size, so the first is MY1.
        assertEquals("failure", pay(uid, 600));
        assertEquals(uid, backEnd.orders.get("MY1").get("uid"));
        assertEquals("600", backEnd.orders.get("MY1").get("amount"));
    }

    @Test
    public void paidOrderReachesTheChannel() throws Exception {
        String uid = logIn("alice");
        // The static mock returns this spy only inside the try block. Its pay records the
        // PayParams and answers onPaySuccess("paid").
        BTGameSDKApi paidChannel = spy(BTGameSDKApi.getInstance());
        List<PayParams> paid = new ArrayList<>();
        doAnswer(call -> {
            paid.add(call.getArgument(1));
            ((PayCallBack) call.getArgument(2)).onPaySuccess("paid");
            return null;
        }).when(paidChannel).pay(any(), any(), any());
        try (MockedStatic<BTGameSDKApi> sdk = mockStatic(BTGameSDKApi.class)) {
            sdk.when(BTGameSDKApi::getInstance).thenReturn(paidChannel);
            // The test expects an empty result string here, not the channel's "paid".
            assertEquals("", pay(uid, 600));
        }
        PayParams params = paid.get(0);
        // The BackEnd order id travels in extendsinfo, and the 600 given to pay is expected to
        // arrive as 6.
        assertEquals("MY1", params.extendsinfo);
        assertEquals("alice", params.username);
        assertEquals(MiYuGame.userToken, params.token);
        assertEquals("s1", params.serverid);
        assertEquals(6, params.amount);
    }

    @Test
    public void exitCallsTheExitCallback() throws Exception {
        MiYuGame.exitGame(activity, () -> results.add("exit"));
        assertEquals("exit", next());
    }

    @Test
    public void roleDataReachesTheBackEnd() throws Exception {
        MiYuGame.enterGame(activity, "42", "s1", "Server 1", "r1", "Hero", "10", "party", "game", "mage", "1",
                "100", "", MiYuGame.ENTERGAME, 1L, 2L);
        // enterGame has no callback, so the test polls BackEnd.roles, keyed uid/roleId, here
        // 42/r1. BackEnd stores the role on its own thread, so no looper idling is needed.
        for (int i = 0; i < 250 && !backEnd.roles.containsKey("42/r1"); i++) Thread.sleep(20);
        assertEquals("Hero", backEnd.roles.get("42/r1").get("roleName"));
    }

    @Test
    public void failedLogInsAndOrders() throws Exception {
        MiYuGame.login(activity, callback);
        // An empty name is expected to fail in the login dialog, and button -2 to cancel.
        assertEquals("failure", answer("", -1));
        MiYuGame.login(activity, callback);
        assertEquals("cancel", answer("carol", -2));
        // This login succeeds, so the failure comes from the amount. BackEnd accepts only amounts
        // matching 0*[1-9]\d{0,8}, so 0 is rejected and no order is stored.
        assertEquals("failure", pay(logIn("alice"), 0));
        assertTrue(backEnd.orders.isEmpty());
        // An empty token makes BackEnd answer result 0, which Util turns into a login failure.
        Util.checkLogin(activity, "42", "", "alice", "", callback);
        assertEquals("failure", next());

        backEnd.stop();
        // Cleared so tearDown does not stop the server again. The next login then cannot connect,
        // gets no reply and fails.
        backEnd = null;
        MiYuGame.login(activity, callback);
        assertEquals("failure", answer("alice", -1));
    }
}
