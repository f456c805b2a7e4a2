/*
 * Checks the silent Play Games sign-in against MainActivity under Robolectric: a failed sign-in
 * turns automatic sign-in off, a successful one makes later silent sign-ins start nothing, and
 * signing out brings the sign-in activity back. The switch lives in the activity's private
 * preferences, and results travel through MainActivity.onActivityResult.
 */
package com.zenbeno.unitysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zenbeno.unitysdk.utils.GooglePlayGamesSignIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesSignInTest {

    private MainActivity activity;
    private ShadowActivity shadow;

    @Before
    public void start() {
        // Robolectric gives each test a fresh app, so the preferences start empty.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    private boolean automaticSignIn() {
        // Defaults to true, so a missing key means automatic sign-in is on.
        return activity.getPreferences(Context.MODE_PRIVATE).getBoolean("GTUseGooglePlayGamesSignIn", true);
    }

    @Test
    public void failedSignInSwitchesAutomaticSignInOff() {
        GooglePlayGamesSignIn.signInSilently();
        // With no account, the first silent attempt opens the sign-in activity for a result.
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(GooglePlayGamesSignIn.RC_GAMES_SIGN_IN, started.requestCode);

        // A cancelled result with no data counts as a failure.
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(automaticSignIn());

        GooglePlayGamesSignIn.signInSilently();
        // Once switched off, a silent sign-in starts no activity at all.
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void signOutForgetsTheSignedInAccount() {
        GooglePlayGamesSignIn.signInSilently();
        // The account in the result data is what makes this sign-in succeed.
        Intent account = new Intent().putExtra(GoogleSignInApi.EXTRA_ACCOUNT, new GoogleSignInAccount("player"));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, account);
        assertTrue(automaticSignIn());
        assertNotNull(GoogleSignIn.getLastSignedInAccount(activity));
        // Signed in, so no sign-in activity is needed.
        GooglePlayGamesSignIn.signInSilently();
        assertNull(shadow.getNextStartedActivityForResult());

        // Signing out clears the remembered account and logs under the plug-in's tag.
        GooglePlayGamesSignIn.signOut();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertTrue(ShadowLog.getLogsForTag("ZenbeNoSDKPlugin").stream()
                .anyMatch(log -> log.msg.equals("GooglePlayGames SignOut")));
        // With no account again, the next silent sign-in opens the activity.
        GooglePlayGamesSignIn.signInSilently();
        assertNotNull(shadow.getNextStartedActivityForResult());
    }
}
