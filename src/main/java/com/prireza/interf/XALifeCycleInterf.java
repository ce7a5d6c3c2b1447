/*
 * Mirrors the Android Activity callbacks with the same parameters, so an activity can forward each
 * one unchanged, the way XAMain forwards its own callbacks to QuickManager.
 */
package com.prireza.interf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface XALifeCycleInterf {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);
}
