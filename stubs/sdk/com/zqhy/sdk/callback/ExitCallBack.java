package com.zqhy.sdk.callback;

/** Stand-in for the channel SDK. */
public interface ExitCallBack {
    void onExit();

    void onContinueGame();

    void onCancel();
}
