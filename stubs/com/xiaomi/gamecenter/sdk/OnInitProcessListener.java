/*
 * Stand-in for the Xiaomi game-centre SDK (it can't be had here): the listener OnInitProcessListener.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> loginMethod, int code);

    void onMiSplashEnd();
}
