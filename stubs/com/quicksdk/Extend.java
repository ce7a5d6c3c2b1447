// Stand-in for the QuickSDK sign-in and payment service: channel facts for a build with no
// channel behind it.
package com.quicksdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Extend {

    private static final int CHANNEL_TYPE = 0;
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    /** No channel extras are configured. */
    public String getExtrasConfig(String key) {
        return null;
    }

    public int getChannelType() {
        return CHANNEL_TYPE;
    }

    /** An id made on the first call and kept in the app's preferences. */
    public String getDeviceID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quicksdk", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }
}
