/*
 * Starts Unity's activity, then gives the game a fresh PlatformSDK in PlatformSDK.current, checked
 * for debug mode against this activity, before any script can reach it.
 */
package com.zenbeno.unitysdk;

import android.content.Intent;
import android.os.Bundle;

import com.cysavel.base.PlatformSDK;
import com.unity3d.player.UnityPlayerActivity;
import com.zenbeno.unitysdk.utils.GooglePlayGamesSignIn;

/**
 * The game's activity: Unity's own, with the platform SDK set up and the Play Games sign-in
 * results handed on.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformSDK.current = new PlatformSDK();
        PlatformSDK.current.checkDebugMode(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes end with Unity's own handling above.
        if (requestCode == GooglePlayGamesSignIn.RC_GAMES_SIGN_IN) {
            GooglePlayGamesSignIn.onActivityResult(requestCode, resultCode, data);
        }
    }
}
