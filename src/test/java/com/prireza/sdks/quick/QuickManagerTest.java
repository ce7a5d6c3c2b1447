/*
 * Checks QuickManager through what it leaves in Robolectric's log. The QuickSDK stubs log under
 * QuickSDK, the manager logs under XALog, and each message to the game is logged under UnityPlayer
 * as "object.method json". Every test clears the manager singleton and builds a fresh XAMain, so
 * the manager's setup runs again against that activity. Helpers read the last message of a tag and
 * parse the last default callback. The tests pin the required order: init must come before login,
 * upload and lifeCycle take effect, and a role upload must come before work pays.
 */
package com.prireza.sdks.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.prireza.main.XAMain;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.PayNotifier;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QuickManagerTest {

    /**
     * Drives the activity's life cycle. manager is the singleton that that activity's onCreate
     * reached.
     */
    private ActivityController<XAMain> controller;
    private QuickManager manager;

    @Before
    public void startTheApp() throws Exception {
        // The manager keeps its first activity for good: each test starts from a new one.
        Field instance = QuickManager.class.getDeclaredField("_QuickManager");
        // setAccessible lets reflection write the field even if it is not public. set with a null
        // target writes a static field, so the next sharedManager call builds a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        // setup runs create, start and resume, so XAMain has already forwarded onCreate. That is
        // when QuickSDK init ran, before sharedManager returns the manager.
        controller = Robolectric.buildActivity(XAMain.class).setup();
        manager = QuickManager.sharedManager();
    }

    private static List<String> logs(String tag) {
        // Messages for one tag, in the order they were logged. The tests rely on the UnityPlayer
        // list starting empty in each test.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLog(String tag) {
        List<String> messages = logs(tag);
        // get(-1) throws when the tag has no messages, so a test expecting a callback fails here
        // if none was sent.
        return messages.get(messages.size() - 1);
    }

    /** The last message sent to the game's default receiver. */
    private static JSONObject lastCallback() throws JSONException {
        String sent = lastLog("UnityPlayer");
        // A message sent to any receiver other than XAMain.dybCallback fails here, with the
        // message itself as the failure text.
        assertTrue(sent, sent.startsWith("XAMain.dybCallback "));
        // Everything after the first space is the JSON: "XAMain.dybCallback {"code":"0"}" yields
        // {"code":"0"}.
        return new JSONObject(sent.substring(sent.indexOf(' ') + 1));
    }

    private static JSONObject role(String eventType, String roleId) throws JSONException {
        // Only event type, id and name are set. The upload test shows that a missing level reaches
        // QuickSDK as level 0.
        return new JSONObject().put("eventType", eventType).put("roleId", roleId).put("roleName", "Hero");
    }

    @Test
    public void startInitsQuickSdkWithTheProductSettings() {
        assertSame(controller.get(), XAMain.activity);
        // setup alone must already have started QuickSDK with the product code, and the init
        // message must be the last XALog entry.
        assertTrue(logs("QuickSDK").contains("init your_product_code"));
        assertEquals("初始化成功", lastLog("XALog"));
    }

    @Test
    public void loginUploadAndLifeCycleWaitForInit() throws Exception {
        manager.login(new JSONObject());
        manager.upload(role("create_role", "42"));
        // Before the game calls init, login, upload and lifeCycle(3) are all refused. This holds
        // even though QuickSDK itself was initialised in onCreate.
        manager.lifeCycle(3);
        assertTrue(logs("UnityPlayer").isEmpty());
        assertEquals("渠道未初始化!", lastLog("XALog"));

        manager.init(new JSONObject());
        assertTrue(manager.inited());
        // After init, the same status is accepted and logged.
        manager.lifeCycle(3);
        assertEquals("QuickManager lifeCycle, Status : 3", lastLog("XALog"));
        assertEquals(60, manager.getChannelFlag());
    }

    @Test
    public void loginSendsTheSignedInUser() throws Exception {
        manager.init(new JSONObject());
        // The User stub signs the guest in at once, so the login callback is already the last
        // message when login returns. userID is "guest_" plus the stored device id, the token is a
        // fresh UUID, and code is the string "0".
        manager.login(new JSONObject());

        JSONObject login = lastCallback();
        assertEquals("login", login.getString("callbackType"));
        assertFalse(login.getBoolean("isSwitchAccount"));
        assertEquals("0", login.getString("code"));
        assertEquals("guest_" + Extend.getInstance().getDeviceID(controller.get()), login.getString("userID"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("0", login.getString("isOversea"));
    }

    @Test
    public void logoutWhilePausedMakesTheNextLoginASwitch() throws Exception {
        manager.init(new JSONObject());
        manager.logout();
        // A logout while the activity is resumed still leaves the next login a plain one, not a
        // switch.
        assertEquals("logout", lastCallback().getString("callbackType"));
        manager.login(new JSONObject());
        assertFalse(lastCallback().getBoolean("isSwitchAccount"));

        // Here the logout goes through callFunc while the activity is paused. The next login, made
        // after resume, reports isSwitchAccount true.
        controller.pause();
        manager.callFunc(new JSONObject().put("funcName", "logout"));
        assertEquals("logout", lastCallback().getString("callbackType"));
        controller.resume();
        manager.login(new JSONObject());
        assertTrue(lastCallback().getBoolean("isSwitchAccount"));
    }

    @Test
    public void switchAccountRaisedByQuickSdkIsALogin() throws Exception {
        // QuickSDK raises the switch by itself, with no game call and before init. The manager
        // turns it into a login callback that carries the new user's id and token.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "Other", "t2"));

        JSONObject login = lastCallback();
        assertEquals("login", login.getString("callbackType"));
        assertTrue(login.getBoolean("isSwitchAccount"));
        assertEquals("u2", login.getString("userID"));
        assertEquals("t2", login.getString("token"));

        // A null user is dropped, so the count stays at the single callback above.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
        assertEquals(1, logs("UnityPlayer").size());
    }

    @Test
    public void payNeedsARoleAndReportsEachOutcome() throws Exception {
        manager.init(new JSONObject());
        manager.workParams(new JSONObject().put("goodsID", "gem").put("amount", 6).put("cpOrderID", "cp1"));
        // The parameters are set but no role has been uploaded, so work sends nothing.
        manager.work();
        assertTrue(logs("UnityPlayer").isEmpty());

        manager.upload(role("create_role", "42"));
        // With a role present, work reaches the Payment stub, which fails at once. The game sees
        // that failure as code "1".
        manager.work();
        JSONObject work = lastCallback();
        assertEquals("work", work.getString("callbackType"));
        assertEquals("1", work.getString("code"));

        // Only a test makes a payment paid or cancelled, by raising QuickSDK's own events.
        PayNotifier pay = QuickSDK.getInstance().getPayNotifier();
        // The arguments are the SDK order id, the cp order id given to workParams, and empty
        // extras. A paid result maps to "0" and a cancelled one to "2".
        pay.onSuccess("sdk1", "cp1", "");
        assertEquals("0", lastCallback().getString("code"));
        pay.onCancel("cp1");
        assertEquals("2", lastCallback().getString("code"));
    }

    @Test
    public void uploadReportsOnlyRolesOfTheThreeEvents() throws Exception {
        manager.init(new JSONObject());
        // roleCreateTime in milliseconds, 1700000000123, reaches QuickSDK in seconds as
        // 1700000000. A create_role upload is sent with create true, and setLevel below with
        // create false.
        manager.upload(role("create_role", "42").put("roleCreateTime", "1700000000123"));
        assertTrue(lastLog("QuickSDK"), lastLog("QuickSDK").endsWith("id 42, name Hero, level 0, created 1700000000, create true"));
        manager.upload(role("setLevel", "42"));
        assertTrue(lastLog("QuickSDK"), lastLog("QuickSDK").endsWith("create false"));

        // Three uploads must not reach QuickSDK: role id "0", an event type outside the reported
        // ones (chat), and an upload with no event type at all.
        int reported = logs("QuickSDK").size();
        manager.upload(role("create_role", "0"));
        manager.upload(role("chat", "42"));
        manager.upload(new JSONObject().put("roleId", "42"));
        assertEquals(reported, logs("QuickSDK").size());
    }

    @Test
    public void callHuanDongParamsAnswersTheNamedReceiver() throws Exception {
        // The reply goes to the named Game.onParams instead of the default receiver. It carries
        // quickChannelId and the stub device id as quickDeviceId.
        manager.callFunc(new JSONObject().put("funcName", "callHuanDongParams")
                .put("callbackObjName", "Game").put("callbackFuncName", "onParams"));
        String sent = lastLog("UnityPlayer");
        assertTrue(sent, sent.startsWith("Game.onParams "));
        JSONObject params = new JSONObject(sent.substring(sent.indexOf(' ') + 1));
        assertTrue(params.has("quickChannelId"));
        assertEquals(Extend.getInstance().getDeviceID(controller.get()), params.getString("quickDeviceId"));

        // With no funcName, callFunc returns an empty string. Without callbackFuncName nothing is
        // sent either, so only the first reply is logged.
        assertEquals("", manager.callFunc(new JSONObject()));
        manager.callFunc(new JSONObject().put("funcName", "callHuanDongParams").put("callbackObjName", "Game"));
        assertEquals(1, logs("UnityPlayer").size());
    }

    @Test
    public void exitAsksFirstAndConfirmFinishesTheActivity() {
        manager.exit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(controller.get().isFinishing());

        manager.exit();
        // The confirm path ends the process: refuse that, so that the test's JVM stays.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The refused exit surfaces as the SecurityException from checkExit, which is caught
            // below. The assertion afterwards shows that the activity was finished anyway.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
        } finally {
            // Removed in finally, so the refusing manager never outlives this test.
            System.setSecurityManager(null);
        }
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void lifeCycleReachesQuickSdk() {
        Activity activity = controller.get();
        // Each controller step calls XAMain's handler, which forwards to QuickManager and, judging
        // by the logs, on to the Sdk stub.
        controller.pause().stop().restart().start().resume();
        Intent request = new Intent("pick");
        activity.startActivityForResult(request, 7);
        // Delivers RESULT_OK for request 7. RESULT_OK is -1, so the log shows "onActivityResult 7
        // -1".
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        // Intent.toString starts with "Intent { act=again", which the check below matches.
        controller.newIntent(new Intent("again"));
        controller.pause().stop().destroy();

        // Joined into one string, so each expected call is a substring check that passes in any
        // order.
        String calls = String.join(",", logs("QuickSDK"));
        for (String call : new String[] {"onCreate", "onStart", "onRestart", "onResume", "onPause", "onStop",
                "onActivityResult 7 -1", "onNewIntent Intent { act=again", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }
}
