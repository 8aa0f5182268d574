package com.zqhy.sdk.callback;

/** Stand-in for the channel SDK. */
public interface ReLoginCallBack {
    void onReLogin();
}
