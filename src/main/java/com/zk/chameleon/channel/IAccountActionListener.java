package com.zk.chameleon.channel;

/**
 * Told by the channel when the signed-in account logs out.
 */
public interface IAccountActionListener {
    void onAccountLogout();
}
