/*
 * Stand-in for the Xiaomi game-centre SDK (it can't be had here): the listener OnPayProcessListener.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
