package com.zqhy.sdk.callback;

/** Stand-in for the channel SDK. */
public interface LoginCallBack {
    void onLoginSuccess(String uid, String username, String token);

    void onLoginFailure(String message);

    void onLoginCancel();
}
