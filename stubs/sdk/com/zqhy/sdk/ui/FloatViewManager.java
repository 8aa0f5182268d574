/*
 * Keeps one manager, rebuilt when another Activity is passed. showFloat adds its button once and
 * reuses it, while destroyFloat detaches it so the next show rebuilds it.
 */
package com.zqhy.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zqhy.sdk.platform.btgame.BTGameSDKApi;

/** Stand-in for the channel SDK's float window: a small button over the Activity; a tap is re-login. */
public class FloatViewManager {
    private static FloatViewManager instance;
    private final Activity activity;
    private Button button;

    private FloatViewManager(Context context) {
        activity = (Activity) context;
    }

    public static FloatViewManager getInstance(Context context) {
        if (instance == null || instance.activity != context) instance = new FloatViewManager(context);
        return instance;
    }

    public void showFloat() {
        if (button == null) {
            button = new Button(activity);
            button.setText("Account");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(Color.rgb(0, 102, 204));
            button.setOnClickListener(v -> BTGameSDKApi.getInstance().reLogin());
            activity.addContentView(button, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        button.setVisibility(View.VISIBLE);
    }

    public void hideFloat() {
        if (button != null) button.setVisibility(View.GONE);
    }

    public void destroyFloat() {
        if (button != null) ((ViewGroup) button.getParent()).removeView(button);
        button = null;
    }
}
