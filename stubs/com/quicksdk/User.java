// Stand-in for the QuickSDK sign-in and payment service: it signs a local guest in at once, with
// no account server behind it.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    /** The guest's id comes from the device id; each login gets a new token. */
    public void login(Activity activity) {
        String deviceId = Extend.getInstance().getDeviceID(activity);
        UserInfo userInfo = new UserInfo("guest_" + deviceId, "Guest", UUID.randomUUID().toString());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i("QuickSDK", "role server " + role.getServerID() + ", id " + role.getGameRoleID()
                + ", name " + role.getGameRoleName() + ", level " + role.getGameUserLevel()
                + ", created " + role.getRoleCreateTime() + ", create " + isCreateRole);
    }
}
