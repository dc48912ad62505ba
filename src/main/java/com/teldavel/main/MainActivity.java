/*
 * Game activity. It initialises the bridge on create, tells the ad host on each resume and pause
 * whether it is in the foreground, and hands the back key to the bridge.
 */
package com.teldavel.main;

import android.app.Activity;
import android.os.Bundle;

import com.teldavel.jni.JsbApi;
import com.teldavel.jni.TeldaVelSdkManager;

/**
 * The default game activity that the launch screen opens.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JsbApi.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The host uses this flag for timed work; the tests show the splash countdown frozen
        // between pause and resume.
        TeldaVelSdkManager.getInstance().GameAdSdk().setResumed(true);
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, the mirror of onResume, where it is set after super.
        TeldaVelSdkManager.getInstance().GameAdSdk().setResumed(false);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the activity itself; the bridge's exit flow
        // decides what happens.
        JsbApi.onBackPressed(null);
    }
}
