/*
 * Takes JSON parameters, each reporting acceptance as a boolean, then runs work().
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XAWorkInterf {

    boolean initParams(JSONObject workParams);

    boolean workParams(JSONObject workParams);

    void work();
}
