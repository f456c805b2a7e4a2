// Stand-in for Google sign-in's client: silent sign-in succeeds only with a signed-in account,
// the sign-in intent names no real activity, and sign-out forgets the account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<>(GoogleSignIn.account != null);
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(true);
    }
}
