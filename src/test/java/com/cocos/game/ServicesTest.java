/*
 * Tests how AppActivity passes Google sign-in, the advertising id, the messaging token, the
 * Crashlytics and Analytics user ids, dynamic links and notification message ids to the game.
 * Sign-in is answered through the shadow activity like a real result. Fetched ids are compared
 * with what the library classes return when asked directly. Firebase calls are checked through
 * their log output.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends GameTest {
    @Test
    public void googleSignInHandsTheAccountToTheGame() throws Exception {
        Activity game = start();
        AppActivity.googleSignIn();
        IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // The sign-in intent must ask for the email address.
        assertTrue(signIn.intent.getBooleanExtra("requestEmail", false));

        Bundle account = new Bundle();
        account.putString("id", "g1");
        account.putString("email", "ann@game.example");
        account.putString("photoUrl", "https://game.example/ann.png");
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account));

        String scripts = scripts();
        assertTrue(scripts.startsWith("googleSignIn_res({\"Id\":\"g1\",\"Email\":\"ann@game.example\","));
        // Slashes in the photo url are escaped in the JSON, and the second argument, null, means
        // no error.
        assertTrue(scripts.contains("\"PhotoUrl\":\"https:\\/\\/game.example\\/ann.png\"},null)"));
        // googleSignOut returns 1.
        assertEquals(1, AppActivity.googleSignOut());
    }

    @Test
    public void cancelledGoogleSignInFailsAndReachesNoFacebookLogin() throws Exception {
        Activity game = start();
        AppActivity.googleSignIn();
        IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
        // A canceled sign-in gives the script a null account and a failure message.
        shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        String scripts = scripts();
        assertTrue(scripts.contains("googleSignIn_res(null,'Google sign in failed')"));
        // The result must not reach the Facebook login handling, which would call fb_login_cb.
        assertFalse(scripts.contains("fb_login_cb"));
    }

    @Test
    public void advertisingIdIsFetchedAtStart() throws Exception {
        // Cleared first, so the wait below ends only once a new id has been stored.
        AppActivity.str_adid = "";
        start();
        // The id arrives asynchronously, so the test polls every 50 ms, 100 times at most, which
        // is about 5 seconds.
        for (int tries = 0; AppActivity.get_adid().isEmpty() && tries < 100; tries++) {
            Thread.sleep(50);
        }
        // If the id never arrives, the loop gives up and this comparison fails.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(context).getId(), AppActivity.get_adid());
    }

    @Test
    public void messagingTokenIsFetchedAtStart() throws Exception {
        AppActivity.str_Token = "";
        start();
        // Unlike the advertising id, the token is compared without waiting, so it must already be
        // stored when start returns.
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), AppActivity.str_Token);
    }

    @Test
    public void crashlyticsIdReachesReportsAndIsHandedOnAtNextStart() throws Exception {
        ActivityController<? extends Activity> game = launch(launcherIntent());
        AppActivity.crashlytics_id("c9");
        // crashlytics_id also sets the Analytics user id, which is the last line logged under that
        // tag.
        assertTrue(logs(FirebaseAnalytics.TAG).endsWith("setUserId c9\n"));

        // Logs are cleared so the check below sees only what the restarted game logs.
        ShadowLog.clear();
        restart(game);
        // At the next start the stored id is handed to Crashlytics, and nothing else is logged
        // under its tag.
        assertEquals("setUserId c9\n", logs(FirebaseCrashlytics.TAG));
    }

    @Test
    public void analyticsGetsEventsAndUserProperties() throws Exception {
        start();
        AppActivity.firebase_logEvent("level_up", "3");
        AppActivity.firebase_setUserProperty("tier", "gold");

        String analytics = logs(FirebaseAnalytics.TAG);
        // The value is sent as a single event_params entry in the event's Bundle.
        assertTrue(analytics.contains("logEvent level_up Bundle[{event_params=3}]"));
        assertTrue(analytics.contains("setUserProperty tier=gold"));
    }

    @Test
    public void dynamicLinkGivesItsDeepLink() throws Exception {
        // The dynamic link carries the target link, encoded, in its link parameter.
        launch(launcherIntent().setData(Uri.parse(
                "https://game.page.link/?link=" + Uri.encode("https://game.example/level/7"))));
        // The game returns the decoded inner link, not the dynamic link itself.
        assertEquals("https://game.example/level/7", AppActivity.get_deeplink());
    }

    @Test
    public void notificationMessageIdComesFromStartAndNewIntent() throws Exception {
        ActivityController<? extends Activity> game =
                launch(launcherIntent().putExtra("google.message_id", "m1"));
        assertEquals("m1", AppActivity.get_message_id());

        // A later intent with a new id replaces the first one.
        game.newIntent(new Intent().putExtra("google.message_id", "m2"));
        assertEquals("m2", AppActivity.get_message_id());
    }
}
