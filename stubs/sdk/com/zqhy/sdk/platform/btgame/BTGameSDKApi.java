/*
 * Holds one shared instance whose registered callback is fired by reLogin. init rejects a
 * non-positive app id or an empty key, login derives a non-negative uid from the account name's
 * hash plus a random token, and pay always reports failure.
 */
package com.zqhy.sdk.platform.btgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;

import com.zqhy.sdk.callback.ExitCallBack;
import com.zqhy.sdk.callback.InitCallBack;
import com.zqhy.sdk.callback.LoginCallBack;
import com.zqhy.sdk.callback.PayCallBack;
import com.zqhy.sdk.callback.ReLoginCallBack;
import com.zqhy.sdk.model.PayParams;

import java.util.UUID;

/**
 * Stand-in for the channel SDK (sign-in and billing are not rebuilt here): login asks for an account
 * name in a dialog, pay always answers unpaid, exit exits.
 */
public class BTGameSDKApi {
    private static final BTGameSDKApi INSTANCE = new BTGameSDKApi();
    private ReLoginCallBack reLoginCallBack;

    public static BTGameSDKApi getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, int appId, String appKey, InitCallBack callback) {
        if (appId <= 0 || appKey == null || appKey.isEmpty()) {
            callback.onInitFailure("bad app id or app key");
        } else {
            callback.onInitSuccess();
        }
    }

    public void registerReLoginCallBack(ReLoginCallBack callback) {
        reLoginCallBack = callback;
    }

    /** The SDK's re-login, as its float window asks for it. */
    public void reLogin() {
        if (reLoginCallBack != null) reLoginCallBack.onReLogin();
    }

    public void login(Activity activity, LoginCallBack callback) {
        EditText name = new EditText(activity);
        name.setHint("account name");
        new AlertDialog.Builder(activity).setTitle("Log in").setView(name).setCancelable(false)
                .setPositiveButton("Log in", (dialog, which) -> {
                    String account = name.getText().toString().trim();
                    if (account.isEmpty()) {
                        callback.onLoginFailure("no account name");
                    } else {
                        String uid = String.valueOf(account.hashCode() & Integer.MAX_VALUE);
                        callback.onLoginSuccess(uid, account, UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> callback.onLoginCancel())
                .show();
    }

    public void pay(Activity activity, PayParams params, PayCallBack callback) {
        callback.onPayFailure("not paid: billing is not available here");
    }

    public void exit(Activity activity, ExitCallBack callback, String message) {
        callback.onExit();
    }
}
