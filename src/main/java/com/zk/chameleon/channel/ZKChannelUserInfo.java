package com.zk.chameleon.channel;

/**
 * A user's answer to the channel's second login check.
 */
public class ZKChannelUserInfo {
}
