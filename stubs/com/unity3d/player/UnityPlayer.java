// Stand-in for the Unity engine's player, which the game's build supplies: it keeps the current
// activity and logs each message that the plug-in sends to the game's objects (tag "UnityPlayer").
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("UnityPlayer", obj + "." + method + "(" + msg + ")");
    }
}
