/*
 * Contract for the channel's init state, login, logout, exit, life-cycle status and a channel
 * flag.
 */
package com.prireza.interf;

import org.json.JSONObject;

public interface XAGameInterf {

    boolean inited();

    void init(JSONObject params);

    void login(JSONObject params);

    void logout();

    void exit();

    void lifeCycle(int status);

    int getChannelFlag();
}
