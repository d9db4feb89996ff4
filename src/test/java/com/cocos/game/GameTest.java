/*
 * Base for the app's Robolectric tests. It launches activities as the home screen would, by
 * resolving intents through the package manager, and restarts them with a fresh launcher intent.
 * Script traffic is read back from log output after the main looper has been idled, so posted work
 * has run first. The @Before method sets the static test switches and AppActivity's product list
 * back to their defaults, so one test's values do not reach the next.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.installreferrer.api.InstallReferrerClient;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.facebook.AccessToken;
import com.facebook.applinks.AppLinkData;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the host does, and reads what the game's scripts were told. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    /**
     * The Robolectric application, whose package manager supplies the launcher intent and resolves
     * intents for launch.
     */
    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetStandIns() {
        BillingClient.setTestPurchasesPaid(false);
        InstallReferrerClient.setTestReferrer(null);
        AppLinkData.setTestTargetUri(null);
        AccessToken.setCurrentAccessToken(null);
        // Clearing the product list makes each test start as if iap_Products had never run.
        AppActivity.mskuDetailsList = null;
    }

    protected Intent launcherIntent() {
        // Tests add data or extras to this intent to launch with a link or message id.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Starts the activity that the package manager resolves the intent to. */
    protected ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // resolveActivity returns null when nothing matches, so an unmatched intent fails here
        // with a NullPointerException.
        ActivityInfo target = context.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // asSubclass throws ClassCastException if the resolved class is not an Activity. setup
        // takes the activity through create, start, resume and visible, so all startup work has
        // run when this returns.
        return Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent).setup();
    }

    protected Activity start() throws ClassNotFoundException {
        return launch(launcherIntent()).get();
    }

    protected ActivityController<? extends Activity> restart(ActivityController<? extends Activity> running)
            throws ClassNotFoundException {
        // The old activity is destroyed before the new one is created, so state kept only in that
        // instance is gone.
        running.pause().stop().destroy();
        return launch(launcherIntent());
    }

    /** The scripts the game was told to evaluate, once its thread has run. */
    protected static String scripts() {
        return logs(CocosJavascriptJavaBridge.TAG);
    }

    protected static String logs(String tag) {
        // Idling runs everything posted to the main thread, so logs written by queued work exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Each message ends with a newline, so tests can check the last message with endsWith.
            // A tag with no logs gives an empty string.
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }
}
