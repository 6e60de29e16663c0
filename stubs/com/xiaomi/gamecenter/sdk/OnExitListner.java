/*
 * Stand-in for the Xiaomi game-centre SDK (it can't be had here): the listener OnExitListner.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
