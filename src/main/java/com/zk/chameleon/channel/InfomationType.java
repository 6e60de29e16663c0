package com.zk.chameleon.channel;

/**
 * The kinds of role information that the game uploads to the channel.
 */
public enum InfomationType {
    ROLE_LEVEL_UP,
    ENTER_LOGIN_SERVER,
    ENTER_GAME_SERVER,
    ROLE_CREATE
}
