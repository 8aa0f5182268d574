/*
 * Outcome of a game call; Util.post only ever calls success, with the raw reply, or failure.
 */
package com.miyu.game.lib.callback;

public interface MiYuGameCallback {
    void onMiYuGameSucess(String resault);

    void onMiYuGameFailure();

    void onMiYuGameCancel();
}
