package com.zk.chameleon.channel;

/**
 * The game side's name for the channel's account listener.
 */
public interface ZKChannelAccountActionListener extends IAccountActionListener {
}
