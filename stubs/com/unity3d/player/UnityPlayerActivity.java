// Stand-in for the Unity engine's activity, which the game's build supplies: like Unity's, its
// onCreate makes it UnityPlayer.currentActivity. It renders nothing.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
