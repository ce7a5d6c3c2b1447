/*
 * Bridges the game host, reached through XAMain.dybCallback, to the QuickSDK channel. The host
 * calls in through the XA interfaces and gets results back as JSON objects whose callbackType is
 * login, logout or work. sharedManager builds one shared instance with XAMain.activity, and that
 * instance holds the activity, an enabled flag set by init, and the latest role and order. upload
 * stores the role from role events and reports it to User, workParams builds the order and may
 * refresh that role, and work pays only once both exist, so a role event must come before the
 * first payment. onCreate registers the SDK notifiers and starts SDK init, and the pause state
 * kept by onPause and onResume decides whether the next login is flagged as an account switch.
 */
package com.prireza.sdks.quick;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.prireza.interf.XACallFuncInterf;
import com.prireza.interf.XAGameInterf;
import com.prireza.interf.XALifeCycleInterf;
import com.prireza.interf.XAStatInterf;
import com.prireza.interf.XAWorkInterf;
import com.prireza.main.XAMain;
import com.prireza.util.XALog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickManager implements XAGameInterf, XAWorkInterf, XAStatInterf, XACallFuncInterf, XALifeCycleInterf {
    
    /**
     * Created lazily by sharedManager and never reset, so every caller shares the same activity,
     * flags, role and order.
     */
    private static QuickManager _QuickManager;

    /**
     * Taken from XAMain.activity when the instance is first created; if that is still null then,
     * it stays null until setActivity is called, and every SDK call and dialog below uses it.
     */
    private Activity activity;
    
    /**
     * Becomes true only in init; login, lifeCycle and upload return early while it is false, but
     * logout, exit, work and the lifecycle forwards do not check it.
     */
    private boolean _enabled = false;

    /**
     * Role sent with each payment; upload replaces it wholesale on a role event and workParams
     * patches it in place.
     */
    GameRoleInfo roleInfo = null;
    /**
     * Last order built by workParams; work() reads it and nothing in this class clears it
     * afterwards.
     */
    OrderInfo orderInfo = null;

    /**
     * True between onPause and onResume; only the logout notifier reads it.
     */
    private boolean isPaused = false;
    /**
     * Set by the logout notifier from isPaused and consumed by the next login callback, which
     * sends it and then resets it to false.
     */
    private boolean isSwitchAccount = false;

    /**
     * The first call fixes the activity from XAMain.activity, and later calls return the same
     * instance without touching the activity again.
     */
    public static QuickManager sharedManager() {
        if (_QuickManager == null) {
            _QuickManager = new QuickManager();
            _QuickManager.setActivity(XAMain.activity);
        }
        
        return _QuickManager;
    }
    
    public Activity getActivity() {
        return activity;
    }

    /**
     * Replaces the activity for all later SDK calls; the notifiers read this field when they fire,
     * so they also see the new value.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean inited() {
        return _enabled;
    }

    @Override
    public void init(JSONObject params) {
        // The params are ignored; calling this is the only way to enable login, lifeCycle and
        // upload.
        _enabled = true;
    }

    @Override
    public void login(JSONObject params) {
        if (!_enabled) {
            return;
        }

        // The result arrives asynchronously in the LoginNotifier set up in initQkNotifiers, not as
        // a return value.
        User.getInstance().login(activity);

    }

    @Override
    public void logout() {
        XALog.I("QuickManager logout");

        // Runs even before init; the outcome comes back through the LogoutNotifier, which emits a
        // logout callback to the host.
        User.getInstance().logout(activity);
    }

    @Override
    public void exit() {
        // When QuickSDK reports that it shows its own exit dialog, exit is called straight away;
        // otherwise a local confirm dialog guards it, and the cancel button's null listener only
        // closes the dialog.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A successful exit ends up in the ExitNotifier, which finishes the
                            // activity and ends the process.
                            Sdk.getInstance().exit(activity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void lifeCycle(int status) {
        if (!_enabled) {
            XALog.E("渠道未初始化!");
            return;
        }
        // After the enabled check the status is only logged and is not forwarded to the SDK.
        XALog.I("QuickManager lifeCycle, Status : " + status);

    }

    @Override
    public boolean workParams(JSONObject workParams) {
        // Every key is optional: a missing number becomes 0 and a missing text becomes an empty
        // string, and the description is read from the lower-case key goodsdesc. For example,
        // {count:1, amount:6} gives an order of count 1 and amount 6.0, with empty ids, names,
        // description and extras.
        try {
            int count=workParams.has("count") ? workParams.getInt("count"):0;
            double amount=workParams.has("amount") ? workParams.getDouble("amount"):0;
            String goodsID = workParams.has("goodsID") ? workParams.getString("goodsID"):"";
            String goodsName = workParams.has("goodsName") ? workParams.getString("goodsName"):"";
            String cpOrderID = workParams.has("cpOrderID") ? workParams.getString("cpOrderID"):"";
            String goodsDesc = workParams.has("goodsdesc") ? workParams.getString("goodsdesc"):"";
            String extras = workParams.has("extras") ? workParams.getString("extras"):"";
            // A new order replaces the previous one on each call; if getInt or getDouble cannot
            // convert a value that is present, the exception is thrown before this line and the
            // earlier order stays.
            orderInfo = new OrderInfo();
            orderInfo.setCount(count);
            orderInfo.setAmount(amount);
            orderInfo.setCpOrderID(cpOrderID);
            orderInfo.setGoodsName(goodsName);
            orderInfo.setGoodsID(goodsID);
            orderInfo.setGoodsDesc(goodsDesc);
            orderInfo.setExtrasParams(extras);

            // Role fields default to "0" when absent, but they are applied only to an existing
            // roleInfo and only when the params name a role; otherwise the uploaded role stays.
            // A payment made before any role upload leaves roleInfo null, and work() will then
            // not pay.
            String serverId = workParams.has("serverId") ? workParams.getString("serverId"):"0";
            String serverName = workParams.has("serverName") ? workParams.getString("serverName"):"0";
            String roleId = workParams.has("roleId") ? workParams.getString("roleId"):"0";
            String roleName = workParams.has("roleName") ? workParams.getString("roleName"):"0";
            String roleLevel = workParams.has("roleLevel") ? workParams.getString("roleLevel"):"0";
            String vipLevel = workParams.has("roleVipLevel") ? workParams.getString("roleVipLevel"):"0";
            String balance = workParams.has("remainder") ? workParams.getString("remainder"):"0";

            // roleInfo is only created once a role has been uploaded
            if (roleInfo != null && workParams.has("roleId")) {
                roleInfo.setServerID(serverId);
                roleInfo.setServerName(serverName);
                roleInfo.setGameRoleName(roleName);
                roleInfo.setGameRoleID(roleId);
                roleInfo.setGameUserLevel(roleLevel);
                roleInfo.setVipLevel(vipLevel);
                roleInfo.setGameBalance(balance);
                // The party name is set to an empty string here, whereas upload sets it to 无.
                roleInfo.setPartyName("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns true in every case, including after a JSONException has been caught and printed.
        return true;
    }

    @Override
    public void work() {
        // Needs both the role from upload and the order from workParams; if either is missing the
        // call does nothing and no work callback is sent.
        if (roleInfo!=null && orderInfo!=null) {
            Payment.getInstance().pay(activity, orderInfo, roleInfo);
        }
    }

    @Override
    public void upload(JSONObject data) {
        if (!_enabled) {
            XALog.E("渠道未初始化!");
            return;
        }
        XALog.I("QuickManager upload: " + data);

        try {
            // getString throws when eventType is missing, which jumps to the catch below and skips
            // the whole upload.
            String eventType = data.getString("eventType");
            // Only these three events build a role; any other event type is logged above and
            // otherwise ignored. Missing fields default to "0", except the role power, which
            // defaults to "-1".
            if (eventType.equals("create_role") || eventType.equals("setLevel") || eventType.equals("role_login_success")) {
                String serverId = data.has("serverId") ? data.getString("serverId"):"0";
                String serverName = data.has("serverName") ? data.getString("serverName"):"0";
                String roleId = data.has("roleId") ? data.getString("roleId"):"0";
                String roleName = data.has("roleName") ? data.getString("roleName"):"0";
                String roleLevel = data.has("roleLevel") ? data.getString("roleLevel"):"0";
                String roleVipLevel = data.has("roleVipLevel") ? data.getString("roleVipLevel"):"0";
                String coinNum = data.has("remainder") ? data.getString("remainder"):"0";
                String roleCreateTime = data.has("roleCreateTime") ? data.getString("roleCreateTime"):"0";
                String gameRolePower = data.has("gameRolePower") ? data.getString("gameRolePower"):"-1";

                // no valid role id, nothing to report
                if (roleId==null || "".equals(roleId) || "0".equals(roleId)) {
                    return;
                }
                // keep at most the first 10 characters of the creation time
                if (roleCreateTime != null && roleCreateTime.length() > 10) {
                    // For example, a 13-character value such as 1234567890123 is cut to
                    // 1234567890, and a value of 10 or fewer characters passes unchanged.
                    roleCreateTime = roleCreateTime.substring(0, 10);
                }

                // A fresh object replaces any earlier role, so fields that workParams set on the
                // old one are dropped.
                roleInfo = new GameRoleInfo();
                roleInfo.setServerID(serverId);
                roleInfo.setServerName(serverName);
                roleInfo.setGameRoleName(roleName);
                roleInfo.setGameRoleID(roleId);
                roleInfo.setGameUserLevel(roleLevel);
                roleInfo.setVipLevel(roleVipLevel);
                roleInfo.setGameBalance(coinNum);
                roleInfo.setRoleCreateTime(roleCreateTime);
                
                // Fields the host never sends get fixed placeholders: 无 for names and texts, "0"
                // for ids.
                roleInfo.setPartyName("无");
                roleInfo.setPartyId("0");
                roleInfo.setGameRolePower(gameRolePower);
                roleInfo.setGameRoleGender("无");
                roleInfo.setPartyRoleId("0");
                roleInfo.setPartyRoleName("无");
                roleInfo.setProfessionId("0");
                roleInfo.setProfession("无");
                roleInfo.setFriendlist("无");

                // The flag passed to setGameRoleInfo is true only for create_role; setLevel and
                // role_login_success pass false.
                if (eventType.equals("create_role")) {
                    User.getInstance().setGameRoleInfo(activity, roleInfo, true);
                }else{
                    User.getInstance().setGameRoleInfo(activity, roleInfo, false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String callFunc(JSONObject params) {
        // Without funcName nothing runs; the method returns the empty string here and on every
        // other path as well.
        if (!params.has("funcName")) {
            return "";
        }

        try {
            final String funcName = params.getString("funcName");

            // Function names other than these two fall through without effect.
            if (funcName.equals("logout")) {
                logout();
            } else if (funcName.equals("callHuanDongParams")) {
                // Both callback keys are required; if either is missing, getString throws and the
                // call is skipped after the stack trace is printed.
                callHuanDongParams(params.getString("callbackObjName"), params.getString("callbackFuncName"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Copies each map entry into a flat JSON object of string values and hands it to
     * XAMain.dybCallback; a JSONException drops the whole message.
     */
    private void sendMessageToJS(Map<String, String> parms) {
        try {
            JSONObject data = new JSONObject();
            for (String key: parms.keySet()) {
                data.put(key, parms.get(key));
            }

            XAMain.dybCallback(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Forwards onCreate first, then registers the notifiers before init is queued, so the init
        // result has a notifier to reach.
        Sdk.getInstance().onCreate(activity);
        initQkNotifiers();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The product code and key come from string resources named quickProductCode and
                // quickProductKey; getIdentifier returns 0 when a name is absent, and getString(0)
                // then throws Resources.NotFoundException.
                int productCodeId = activity.getResources().getIdentifier(
                        "quickProductCode", "string",
                        activity.getPackageName());
                int productKeyId = activity.getResources().getIdentifier(
                        "quickProductKey", "string",
                        activity.getPackageName());
                Sdk.getInstance().init(activity,
                        activity.getString(productCodeId),
                        activity.getString(productKeyId)
                );
            }
        });
    }

    /**
     * Each lifecycle callback from here through onStart forwards to Sdk with the stored activity,
     * except onNewIntent, which passes only the intent.
     */
    @Override
    public void onDestroy() {
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onPause() {
        isPaused = true;
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume() {
        isPaused = false;
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onStop() {
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart() {
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onStart() {
        Sdk.getInstance().onStart(activity);
    }

    /**
     * Back press, configuration changes and state save and restore are accepted but do nothing
     * here.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Only the login, switch-account, logout and pay outcomes are reported to the host through
     * XAMain.dybCallback; init results, login failure or cancel, switch failure or cancel and exit
     * failure are only logged.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {

                    @Override
                    public void onSuccess() {
                        XALog.I("初始化成功");
                    }

                    @Override
                    public void onFailed(String error,
                                         String data) {
                        XALog.I("初始化失败:" + error);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A success with a null userInfo is ignored, so no login callback is sent.
                        if(userInfo != null){
                            XALog.I("登陆成功"
                                    + "\n\rUserID:  " + userInfo.getUID()
                                    + "\n\rUserName:  " + userInfo.getUserName());

                            try {
                                JSONObject data = new JSONObject();
                                data.put("callbackType", "login");
                                data.put("isSwitchAccount", isSwitchAccount);
                                // Cleared right after it is read, so only the first login after a
                                // paused logout is flagged.
                                isSwitchAccount = false;
                                data.put("code", "0");
                                data.put("userID", userInfo.getUID());
                                data.put("userName", userInfo.getUserName());
                                data.put("token", userInfo.getToken());
                                // isOversea is "1" only when the extras config value is exactly
                                // "1"; a missing or any other value sends "0".
                                String isOversea = Extend.getInstance().getExtrasConfig("isOversea");
                                if (isOversea != null && "1".equals(isOversea)) {
                                    data.put("isOversea", "1");
                                } else {
                                    data.put("isOversea", "0");
                                }

                                XAMain.dybCallback(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        XALog.I("取消登陆");
                    }

                    @Override
                    public void onFailed(String error, String data) {
                        XALog.I("登陆失败:" + error);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {

                    @Override
                    public void onSuccess() {
                        XALog.I("注销成功");

                        // A logout that arrives while the activity is paused marks the next login
                        // as an account switch, even when the login screen pauses the activity
                        // again; the next login callback carries it in isSwitchAccount and clears it.
                        isSwitchAccount = isPaused;

                        try {
                            JSONObject data = new JSONObject();
                            data.put("callbackType", "logout");
                            XAMain.dybCallback(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String error, String data) {
                        XALog.I("注销失败:" + error);
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        if(userInfo != null){
                            XALog.I("切换账号成功"
                                    + "\n\rUserID:  " + userInfo.getUID()
                                    + "\n\rUserName:  " + userInfo.getUserName());

                            try {
                                JSONObject data = new JSONObject();
                                data.put("callbackType", "login");
                                // An account switch reported by the SDK always sends a login with
                                // isSwitchAccount true, independent of the flag kept for logout.
                                data.put("isSwitchAccount", true);
                                data.put("code", "0");
                                data.put("userID", userInfo.getUID());
                                data.put("userName", userInfo.getUserName());
                                data.put("token", userInfo.getToken());
                                String isOversea = Extend.getInstance().getExtrasConfig("isOversea");
                                if (isOversea != null && "1".equals(isOversea)) {
                                    data.put("isOversea", "1");
                                } else {
                                    data.put("isOversea", "0");
                                }

                                XAMain.dybCallback(data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailed(String error, String data) {
                        XALog.I("切换账号失败:" + error);
                    }

                    @Override
                    public void onCancel() {
                        XALog.I("取消切换账号");
                    }
                })
                .setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID,
                                          String extrasParams) {
                        XALog.I("支付成功，sdkOrderID:" + sdkOrderID
                                + ",cpOrderID:" + cpOrderID);

                        try {
                            JSONObject data = new JSONObject();
                            // All three pay outcomes use callbackType work and differ only by
                            // code: 0 for success, 1 for failure, 2 for cancel. The order ids and
                            // extras are logged but not sent.
                            data.put("callbackType", "work");
                            data.put("code", "0");
                            XAMain.dybCallback(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        XALog.I("支付取消，cpOrderID:" + cpOrderID);

                        try {
                            JSONObject data = new JSONObject();
                            data.put("callbackType", "work");
                            data.put("code", "2");
                            XAMain.dybCallback(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String cpOrderID, String error,
                                         String extrasParams) {
                        XALog.I("支付失败:pay failed,cpOrderID:" + cpOrderID
                                + ",message:" + error);

                        try {
                            JSONObject data = new JSONObject();
                            data.put("callbackType", "work");
                            data.put("code", "1");
                            XAMain.dybCallback(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        // Finishes the activity and then ends the process with status 0, so
                        // nothing after this point runs.
                        activity.finish();
                        System.exit(0);
                    }

                    @Override
                    public void onFailed(String error, String data) {
                        XALog.I("退出失败：" + error);
                    }
                });
    }

    public void callHuanDongParams(String callbackObjName, String callbackFuncName) {
        try {
            JSONObject data = new JSONObject();
            // Sends the channel type and device id to the object and function named by the host
            // rather than through the default callback.
            data.put("quickChannelId", Extend.getInstance().getChannelType());
            data.put("quickDeviceId", Extend.getInstance().getDeviceID(activity));
            XAMain.dybCallback(callbackObjName, callbackFuncName, data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getChannelFlag() {
        // A fixed value, the same for every instance and independent of init.
        return 60;
    }

    @Override
    public void upUserInfo(JSONObject params) {

    }

    @Override
    public boolean initParams(JSONObject workParams) {
        // Reports success without reading the params; the order itself is built in workParams.
        return true;
    }


}
