/*
 * Gives the plug-in Unity's current activity and the name of the game object that the floating
 * menu's messages go to.
 */
package com.zenbeno.unitysdk;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * What the plug-in shares with the Unity side.
 */
public class SDKProxyHelper {

    /**
     * The game object that receives the floating menu's messages.
     */
    public static final String SDK_BANNER_MENU_OBJ = "SDKBannerMenu";

    public static Activity getActivity() {
        return UnityPlayer.currentActivity;
    }
}
