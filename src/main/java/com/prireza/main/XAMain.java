/*
 * Hosts the game's Android activity. On create it records itself in the static activity field, and
 * in every life-cycle handler it hands the call to the QuickManager singleton after the
 * framework's own version has run. Messages back to the game go through dybCallback, which turns a
 * JSON object into text and passes it to UnityPlayer.UnitySendMessage for a named object and
 * method. When no names are given, the receiver is XAMain.dybCallback. Because activity is static,
 * the manager and the tests reach the current activity without holding a reference to it.
 */
package com.prireza.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prireza.sdks.quick.QuickManager;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

/**
 * The start: the launcher activity. It creates the channel manager and forwards its own life
 * cycle to it; callbacks go back to the game through UnityPlayer.
 */
public class XAMain extends Activity {

    // The game object and method that receive the default callbacks.
    private static final String CALLBACK_OBJ_NAME = "XAMain";
    private static final String CALLBACK_FUNC_NAME = "dybCallback";

    /**
     * The running activity, written in onCreate. It stays null until the first onCreate, and
     * afterwards keeps the last created instance, since nothing here clears it.
     */
    public static Activity activity;

    public static void dybCallback(JSONObject data) {
        // This is the default route. For data {"callbackType":"logout"}, the game's XAMain object
        // gets dybCallback with the text {"callbackType":"logout"}.
        dybCallback(CALLBACK_OBJ_NAME, CALLBACK_FUNC_NAME, data);
    }

    public static void dybCallback(String callbackObjName, String callbackFuncName, JSONObject data) {
        // data is turned into text with toString, so null data throws a NullPointerException. The
        // receiver names are passed on unchecked.
        UnityPlayer.UnitySendMessage(callbackObjName, callbackFuncName, data.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the manager is reached, so the manager's onCreate can already find the
        // activity here. QuickManagerTest checks that this is the controller's own activity.
        activity = this;
        // Every handler calls the framework's version first and forwards afterwards, so the
        // manager always acts on an activity the framework has already updated.
        QuickManager.sharedManager().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        QuickManager.sharedManager().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        QuickManager.sharedManager().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QuickManager.sharedManager().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        QuickManager.sharedManager().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        QuickManager.sharedManager().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuickManager.sharedManager().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QuickManager.sharedManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        QuickManager.sharedManager().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        QuickManager.sharedManager().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QuickManager.sharedManager().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        QuickManager.sharedManager().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        QuickManager.sharedManager().onRestoreInstanceState(savedInstanceState);
    }
}
