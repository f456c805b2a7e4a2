/*
 * Checks the platform SDK's answers once MainActivity has built it: login and pay report Not
 * Supported through the callback, quitting reports an explicit quit at once, sign requests are
 * empty, and rechargeConfig maps prices to pay codes. Each test collects the callback's calls, in
 * order, in calls.
 */
package com.zenbeno.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.cysavel.base.PlatformSDK;
import com.cysavel.base.PlatformSDKCallback;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The platform SDK as the game reaches it once MainActivity has started.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private PlatformSDK sdk;
    /**
     * Empty per test, since JUnit makes a new instance for each test method.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() {
        // Cleared first so the test sees the SDK that this activity's onCreate made, not one left
        // by an earlier test.
        PlatformSDK.current = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        sdk = PlatformSDK.current;
        sdk.setCallback(new PlatformSDKCallback() {
            public void onLoginComplete(String message) {
                calls.add("login " + message + " uid=" + sdk.getData("uid"));
            }

            public void onLogout() {
                calls.add("logout");
            }

            public void onPayComplete(String message) {
                calls.add("pay " + message);
            }

            public void onQuitComplete(boolean explicitQuit) {
                calls.add("quit " + explicitQuit);
            }
        });
    }

    @Test
    public void startSetsTheSdkAndReadsTheDebugSwitch() {
        // The started activity is what SDKProxyHelper.getActivity hands out.
        assertSame(activity, UnityPlayer.currentActivity);
        // The app ships no "enable-sdk-debug-mode" asset, so the switch reads off.
        assertFalse(sdk.IsDebugMode());
    }

    @Test
    public void loginIsNotSupportedAndStoresEmptyCredentials() {
        sdk.login(false, "main", "vice");
        // The callback runs before login returns, and uid already reads empty.
        assertEquals(List.of("login Not Supported uid="), calls);
        assertEquals("", sdk.getData("username"));
        assertEquals("", sdk.getData("token"));
    }

    @Test
    public void payIsNotSupported() {
        sdk.pay(6, 1, "p6", "Gems", "60 gems", "zone1");
        assertEquals(List.of("pay Not Supported"), calls);
    }

    @Test
    public void rechargeConfigMapsPricesToCodes() {
        sdk.onEvent("rechargeConfig", new String[]{"6|p6;30|p30"});
        assertEquals("p6", sdk.getPayCode(6));
        assertEquals("p30", sdk.getPayCode(30));
        // A price with no code falls back to its own number as text.
        assertEquals("12", sdk.getPayCode(12));
    }

    @Test
    public void rechargeConfigReplacesSkipsShortRecordsAndKeepsTheFirstCode() {
        sdk.onEvent("rechargeConfig", new String[]{"6|p6;30|p30"});
        // Records split on ';' and fields on '|'. This config replaces the first one: 6 loses its
        // code, 30|a|extra maps 30 to a, 45 without a code is skipped, and the later 30|b does not
        // replace a.
        sdk.onEvent("rechargeConfig", new String[]{"30|a|extra;45;30|b"});
        assertEquals("6", sdk.getPayCode(6));
        assertEquals("a", sdk.getPayCode(30));
        assertEquals("45", sdk.getPayCode(45));

        // A price that is not a number throws part way, after the map was cleared; 6 keeps the
        // code read before the failure and 30 falls back.
        assertThrows(NumberFormatException.class,
                () -> sdk.onEvent("rechargeConfig", new String[]{"6|p6;x|px;30|p30"}));
        assertEquals("p6", sdk.getPayCode(6));
        assertEquals("30", sdk.getPayCode(30));
    }

    @Test
    public void signRequestsAreEmpty() {
        assertEquals("", sdk.prepareLoginSignReq(false, "main"));
        assertEquals("", sdk.preparePaySignReq(6, 1, "p6", "Gems", "60 gems"));
    }

    @Test
    public void tryQuitQuitsAtOnce() {
        sdk.tryQuit();
        assertEquals(List.of("quit true"), calls);
    }
}
