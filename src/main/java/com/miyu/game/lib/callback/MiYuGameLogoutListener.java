/*
 * One logout callback; MiYuGameTest expects it after the float button's re-login.
 */
package com.miyu.game.lib.callback;

public interface MiYuGameLogoutListener {
    void onLogoutSuccess();
}
