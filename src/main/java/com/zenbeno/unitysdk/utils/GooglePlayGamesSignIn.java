/*
 * Drives Google Play Games sign-in on the activity returned by SDKProxyHelper.getActivity().
 * signInSilently first checks a stored flag, then tries the cached account, then silent sign-in,
 * and falls back to the interactive sign-in activity. That activity's result must be forwarded to
 * onActivityResult. A failed result there clears the flag in the activity's private preferences,
 * so later signInSilently calls return at once.
 */
package com.zenbeno.unitysdk.utils;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.zenbeno.unitysdk.SDKProxyHelper;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Handle the UI/flow around Google Play Games Sign In.
 */
public class GooglePlayGamesSignIn {

  /**
   * Preference key, defaulting to true; nothing in this class ever sets it back to true after a
   * failure.
   */
  private static final String USE_GOOGLE_GAME_SIGNIN = "GTUseGooglePlayGamesSignIn";
  /**
   * The host activity must route results with this request code to onActivityResult.
   */
  public static final int RC_GAMES_SIGN_IN = 10004;

  /**
   * Try signing the user in with the Google Play Games SignIn Client.
   */
  public static void signInSilently() {
    boolean useGoogleSignIn =
        SDKProxyHelper.getActivity().getPreferences(Context.MODE_PRIVATE)
            .getBoolean(USE_GOOGLE_GAME_SIGNIN, true);

    if (!useGoogleSignIn) {
      Trace.debug("ZenbeNoSDKPlugin", "Not Use Google Play Game SignIn");
      return;
    }

    GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    GoogleSignInAccount account = GoogleSignIn
        .getLastSignedInAccount(SDKProxyHelper.getActivity());
    // If the cached account already grants the games scopes, no sign-in call is made.
    if (GoogleSignIn.hasPermissions(account, gso.getScopeArray())) {
      Trace.debug("ZenbeNoSDKPlugin", "GooglePlayGames SignIn Success");
    } else {
      GoogleSignInClient signInClient = GoogleSignIn.getClient(SDKProxyHelper.getActivity(),
          gso);
      // The listener is registered against the activity, so it is tied to that activity's
      // lifecycle.
      signInClient.silentSignIn().addOnCompleteListener(SDKProxyHelper.getActivity(),
          new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
              if (task.isSuccessful()) {
                Trace.debug("ZenbeNoSDKPlugin", "GooglePlayGames SignIn Success");
              } else {
                // When silent sign-in fails, the interactive flow starts, and its result arrives
                // through the activity's onActivityResult.
                startSignInIntent();
              }
            }
          });
    }
  }

  /**
   * Start a sign in activity.
   */
  public static void startSignInIntent() {
    GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    GoogleSignInClient signInClient = GoogleSignIn.getClient(SDKProxyHelper.getActivity(),
        gso);
    Intent intent = signInClient.getSignInIntent();
    SDKProxyHelper.getActivity().startActivityForResult(intent, RC_GAMES_SIGN_IN);
  }

  /**
   * Handle the result of the sign in activity.
   */
  public static void onActivityResult(int request, int response, Intent data) {
    // The request and response codes are ignored, so the caller must filter by RC_GAMES_SIGN_IN.
    // Any unsuccessful result, including a user cancel, permanently disables signInSilently
    // through the preference flag.
    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
    if (result.isSuccess()) {
      Trace.debug("ZenbeNoSDKPlugin", "GooglePlayGames SignIn Success");
    } else {
      Trace
          .debug("ZenbeNoSDKPlugin",
              "GooglePlayGames SignIn Not Success: " + result.getStatus().getStatusMessage());
      // commit writes synchronously, so the flag is saved before this method returns.
      SDKProxyHelper.getActivity().getPreferences(Context.MODE_PRIVATE).edit()
          .putBoolean(USE_GOOGLE_GAME_SIGNIN, false).commit();
    }
  }

  /**
   * Sign out.
   */
  public static void signOut() {
    GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
    GoogleSignInClient signInClient = GoogleSignIn.getClient(SDKProxyHelper.getActivity(),
        gso);
    // The listener only logs, whatever the outcome, and sign-out leaves the preference flag
    // unchanged.
    signInClient.signOut().addOnCompleteListener(SDKProxyHelper.getActivity(),
        new OnCompleteListener<Void>() {
          @Override
          public void onComplete(@NonNull Task<Void> task) {
            Trace.debug("ZenbeNoSDKPlugin", "GooglePlayGames SignOut");
          }
        });
  }
}
