// Stand-in for Google sign-in: an account as the sign-in screen returned it.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

/**
 * Each getter reads one key of the returned Bundle, so a key left out gives null, as a field that
 * was not requested does in Play services.
 */
public class GoogleSignInAccount {
    private final Bundle values;

    GoogleSignInAccount(Bundle values) {
        this.values = values;
    }

    public String getId() {
        return values.getString("id");
    }

    public String getIdToken() {
        return values.getString("idToken");
    }

    public String getEmail() {
        return values.getString("email");
    }

    public String getDisplayName() {
        return values.getString("displayName");
    }

    public String getGivenName() {
        return values.getString("givenName");
    }

    public String getFamilyName() {
        return values.getString("familyName");
    }

    public Uri getPhotoUrl() {
        String photoUrl = values.getString("photoUrl");
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
