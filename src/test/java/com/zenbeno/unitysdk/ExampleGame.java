/*
 * Runs the game's side end to end: it starts MainActivity, takes PlatformSDK.current, registers a
 * callback that prints each result, then drives login, pay, the recharge config, quit and a silent
 * Play Games sign-in. It then loads a menu config, asks for the logo and pumps the main looper
 * until MenuWrapper has built the menu. Nothing is asserted; the output is for reading.
 */
package com.zenbeno.unitysdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cysavel.base.PlatformSDK;
import com.cysavel.base.PlatformSDKCallback;
import com.zenbeno.unitysdk.menu.MenuWrapper;
import com.zenbeno.unitysdk.utils.GooglePlayGamesSignIn;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's part, played under Robolectric (the README's start command; not in the default test
 * run): it starts MainActivity, calls the plug-in as the game's scripts do and prints what comes
 * back. -Dmenu=FILE names the menu config, example-menu.json by default.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set by MainActivity.onCreate during setup.
        PlatformSDK sdk = PlatformSDK.current;
        System.out.println("debug mode: " + sdk.IsDebugMode());
        sdk.setCallback(new PlatformSDKCallback() {
            public void onLoginComplete(String message) {
                System.out.println("onLoginComplete: " + message + " (uid \"" + sdk.getData("uid") + "\")");
            }

            public void onLogout() {
                System.out.println("onLogout");
            }

            public void onPayComplete(String message) {
                System.out.println("onPayComplete: " + message);
            }

            public void onQuitComplete(boolean explicitQuit) {
                System.out.println("onQuitComplete: " + explicitQuit);
            }
        });
        // Each call answers through the callback before returning, as MainActivityTest shows, so
        // the printed lines follow the calls.
        sdk.login(false, "", "");
        sdk.pay(6, 1, "p6", "Gems", "60 gems", "1");
        sdk.onEvent("rechargeConfig", new String[]{"6|p6;30|p30"});
        // 6 maps to p6; 12 has no code and comes back as its own number.
        System.out.println("pay codes: 6 -> " + sdk.getPayCode(6) + ", 12 -> " + sdk.getPayCode(12));
        sdk.tryQuit();
        GooglePlayGamesSignIn.signInSilently();
        // Robolectric records the started sign-in activity instead of running it.
        System.out.println("sign-in activity asked for: " + shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // A relative path, so the run must start in the module folder.
        String config = System.getProperty("menu", "src/test/resources/example-menu.json");
        MenuWrapper.initMenu(new String(Files.readAllBytes(Paths.get(config)), "UTF-8"));
        MenuWrapper.setMainBtnVisibility(true);
        // The icons download on a background thread and the menu is built on the main looper, so
        // this sleeps and idles the looper for up to 500 rounds of 10 ms.
        for (int i = 0; i < 500 && MenuWrapper.mFloatMenu == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("floating menu shown: " + (MenuWrapper.mFloatMenu != null));
        // Messages sent to Unity land in the log under its tag here, which is how they are read
        // back.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("to Unity: " + log.msg);
        }
    }
}
