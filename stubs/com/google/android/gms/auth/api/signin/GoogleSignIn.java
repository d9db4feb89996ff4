// Stand-in for Google sign-in: the account is the one the sign-in screen returned in its result's "googleSignInAccount" extra.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle account = data == null ? null : data.getBundleExtra("googleSignInAccount");
        if (account == null) {
            return new Task<>(null, new ApiException("sign-in returned no account"));
        }
        return new Task<>(new GoogleSignInAccount(account), null);
    }
}
