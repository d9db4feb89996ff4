// Stand-in for Facebook login: the result of a login that succeeded.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Lacks the SDK's getAccessToken getter.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
