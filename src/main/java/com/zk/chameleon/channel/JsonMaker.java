/*
 * Wraps a session id in a new object under session_id. The checked exception is only printed, so
 * an object is returned either way.
 */
package com.zk.chameleon.channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON results that channels hand back.
 */
public class JsonMaker {

    public static JSONObject makeLoginResponse(String sessionId) {
        JSONObject response = new JSONObject();
        try {
            response.put("session_id", sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
