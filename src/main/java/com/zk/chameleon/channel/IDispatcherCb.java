package com.zk.chameleon.channel;

import org.json.JSONObject;

/**
 * How a channel reports a call's end: code 0 is success, and data may be null.
 */
public interface IDispatcherCb {
    void onFinished(int code, JSONObject data);
}
