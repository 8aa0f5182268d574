package com.zqhy.sdk.callback;

/** Stand-in for the channel SDK. */
public interface PayCallBack {
    void onPaySuccess(String message);

    void onPayFailure(String message);

    void onPayCancel();
}
