// Stand-in for Google sign-in's client: no sign-in service here; it names the sign-in screen to start, and keeps no account.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.api.signin.SIGN_IN")
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.requestEmail);
    }

    /**
     * Returns nothing, unlike Play services, whose signOut returns a Task.
     */
    public void signOut() {
        // no account is kept on this device, so there is none to forget
    }
}
