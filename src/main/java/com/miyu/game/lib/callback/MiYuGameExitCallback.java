/*
 * One callback for exiting; the tests pass lambdas that record the call.
 */
package com.miyu.game.lib.callback;

public interface MiYuGameExitCallback {
    void exitGame();
}
