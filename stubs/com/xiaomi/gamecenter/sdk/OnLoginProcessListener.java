/*
 * Stand-in for the Xiaomi game-centre SDK (it can't be had here): the listener OnLoginProcessListener.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
