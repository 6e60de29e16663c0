package com.zk.chameleon.channel;

/**
 * What the game side hears from a channel call: success with its result, or failure with the
 * channel's code and message.
 */
public interface ZKChannelUnionCallBack<T> {
    void onSuccess(T result);

    void onFailure(int code, String message);
}
