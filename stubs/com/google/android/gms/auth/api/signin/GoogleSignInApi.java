// Stand-in for Google sign-in's result reader: a result succeeds only when its intent carries a
// GoogleSignInAccount under EXTRA_ACCOUNT, which then becomes the signed-in account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_ACCOUNT)) {
            return new GoogleSignInResult(null, new Status(data == null ? "Canceled" : "No account"));
        }
        GoogleSignIn.account = (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        return new GoogleSignInResult(GoogleSignIn.account, new Status("Success"));
    }
}
