/*
 * Runs one session end to end, in the order the game needs. The activity is set up first so that
 * the manager has an activity. Then it calls init, login, and a create_role upload, so that a role
 * exists before any payment. After that come the payment parameters and work, a channel-parameters
 * request and a logout through callFunc, and finally exit. Sending ShadowLog to standard output is
 * what makes each callback visible.
 */
package com.prireza.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.prireza.sdks.quick.QuickManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: starts the app, then plays the game's part. The log it prints shows each callback
 * that reaches the game (tag UnityPlayer). Run by README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void playTheGamesPart() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(XAMain.class).setup();
        QuickManager game = QuickManager.sharedManager();

        game.init(new JSONObject());
        game.login(new JSONObject());
        game.upload(new JSONObject().put("eventType", "create_role").put("serverId", "1").put("serverName", "S1")
                .put("roleId", "1001").put("roleName", "Hero").put("roleLevel", "1")
                .put("roleCreateTime", String.valueOf(System.currentTimeMillis())));
        game.workParams(new JSONObject().put("goodsID", "gem_60").put("goodsName", "60 gems").put("count", 60)
                .put("amount", 6).put("cpOrderID", "order-1").put("roleId", "1001").put("roleName", "Hero"));
        game.work();
        game.callFunc(new JSONObject().put("funcName", "callHuanDongParams")
                .put("callbackObjName", "XAMain").put("callbackFuncName", "onChannelParams"));
        game.callFunc(new JSONObject().put("funcName", "logout"));
        game.exit();
        // Choosing the negative button closes the exit dialog without finishing the activity. The
        // run therefore avoids the process exit that the positive button leads to. Idling the main
        // looper lets the dismissal take effect.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
