package com.zqhy.sdk.callback;

/** Stand-in for the channel SDK. */
public interface InitCallBack {
    void onInitSuccess();

    void onInitFailure(String message);
}
