// Stand-in for a Google account that signed in.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

public class GoogleSignInAccount implements Serializable {

    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }
}
