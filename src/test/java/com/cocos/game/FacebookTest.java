/*
 * Tests AppActivity's Facebook login, share, Graph request and deferred app-link calls by
 * answering the activities the game starts. logIn starts the login activity and returns its
 * intent. receiveResult then answers that intent with a chosen result code and extras. The game's
 * reaction is read from the script log and from the token getters, while GameTest resets the
 * current token and the app-link target before each test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FacebookTest extends GameTest {
    /**
     * The permissions the login intent must carry, in the order of the JSON array passed to
     * fb_login.
     */
    private static final ArrayList<String> PERMISSIONS = new ArrayList<>(Arrays.asList("public_profile", "email"));

    /**
     * Starts a login and returns its intent so the caller can answer it. The test fails if the
     * permissions were not passed through unchanged.
     */
    private Intent logIn(Activity game) throws Exception {
        AppActivity.fb_login("[\"public_profile\",\"email\"]");
        Intent login = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(PERMISSIONS, login.getStringArrayListExtra("permissions"));
        return login;
    }

    @Test
    public void loginGivesTheTokenUntilLogout() throws Exception {
        Activity game = start();
        assertEquals("", AppActivity.fb_AccessToken());

        // A successful login result: token, user id and granted permissions as extras.
        shadowOf(game).receiveResult(logIn(game), Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "tok").putExtra("user_id", "u1")
                .putStringArrayListExtra("permissions", PERMISSIONS));

        assertTrue(scripts().contains("fb_login_cb('Logged_in');"));
        assertEquals("tok", AppActivity.fb_AccessToken());
        assertEquals("u1", AppActivity.fb_userID());
        // contains is used because the format of the permissions string is not fixed here.
        assertTrue(AppActivity.fb_permissions().contains("email"));

        // After fb_logout all three getters fall back to empty strings.
        AppActivity.fb_logout();
        assertEquals("", AppActivity.fb_AccessToken());
        assertEquals("", AppActivity.fb_userID());
        assertEquals("", AppActivity.fb_permissions());
    }

    @Test
    public void cancelledOrFailedLoginIsToldToTheGame() throws Exception {
        Activity game = start();
        // RESULT_CANCELED with a null result intent is reported as Cancelled.
        shadowOf(game).receiveResult(logIn(game), Activity.RESULT_CANCELED, null);
        assertTrue(scripts().contains("fb_login_cb('Cancelled');"));

        // RESULT_OK without token extras is reported as Error and leaves no token behind.
        shadowOf(game).receiveResult(logIn(game), Activity.RESULT_OK, new Intent());
        assertTrue(scripts().contains("fb_login_cb('Error');"));
        assertEquals("", AppActivity.fb_AccessToken());
    }

    @Test
    public void shareOpensTheShareScreen() throws Exception {
        Activity game = start();
        assertEquals("ok", AppActivity.fb_share("https://game.example/join", "Play with me"));

        Intent share = shadowOf(game).getNextStartedActivity();
        // The link and the quote travel as plain extras of the started share intent.
        assertEquals("https://game.example/join", share.getStringExtra("link"));
        assertEquals("Play with me", share.getStringExtra("quote"));
    }

    @Test
    public void graphAnswerReachesTheGameWithItsTag() throws Exception {
        start();
        // A current token is set directly instead of going through a login.
        AccessToken.setCurrentAccessToken(new AccessToken("tok", "u1", Collections.singleton("email")));
        assertEquals("ok", AppActivity.fb_req("{\"url\":\"me\",\"tag\":\"t1\"}"));
        // The script gets the tag from the request, followed by the Graph answer as JSON.
        assertTrue(scripts().contains("fb_api_cb(\"t1\",{\"id\":\"u1\",\"path\":\"me\"});"));

        // A request with no tag, or text that is not a JSON object, returns error.
        assertEquals("error", AppActivity.fb_req("{\"url\":\"me\"}"));
        assertEquals("error", AppActivity.fb_req("me"));
    }

    @Test
    public void deferredAppLinkIsKept() throws Exception {
        AppLinkData.setTestTargetUri(Uri.parse("cocosgame://promo/5"));
        ActivityController<? extends Activity> game = launch(launcherIntent());
        // The deferred link is kept with fb put in front of its scheme.
        assertEquals("fbcocosgame://promo/5", AppActivity.get_deeplink());

        AppLinkData.setTestTargetUri(null);
        // No link is reported at restart, yet the stored one is still returned.
        restart(game);
        assertEquals("fbcocosgame://promo/5", AppActivity.get_deeplink());
    }
}
