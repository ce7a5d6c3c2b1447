/*
 * Reports game data and user information, each passed as a JSON object.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XAStatInterf {

    void upload(JSONObject data);

    void upUserInfo(JSONObject params);
}
