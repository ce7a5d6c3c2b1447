/*
 * Declares one call that takes JSON parameters and returns a string result.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XACallFuncInterf {

    String callFunc(JSONObject params);
}
