/*
 * Checks AppActivity's device and system calls against Robolectric shadows. The calls cover stored
 * values across restarts, notifications, deep links, the clipboard, share and open intents,
 * vibration, device properties and orientation. Each test starts the game through GameTest and
 * calls the static method the game's scripts use. It then reads the result from the return value
 * or from what a shadow recorded, such as the next started activity or the vibrator's last
 * duration. Started intents are taken off the shadow's queue in order, so each read gets the
 * intent of the call just made.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Surface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowVibrator;

public class DeviceTest extends GameTest {
    @Test
    public void userIdIsKeptAcrossRestart() throws Exception {
        ActivityController<? extends Activity> game = launch(launcherIntent());
        // set_user_id returns the id it stores. restart destroys this activity and launches a new
        // one, so the later read must come from storage that outlives the instance.
        assertEquals("u7", AppActivity.set_user_id("u7"));

        restart(game);
        assertEquals("u7", AppActivity.get_user_id());
    }

    @Test
    public void clearNotificationsRemovesPostedOnes() throws Exception {
        Activity game = start();
        NotificationManager notifications = game.getSystemService(NotificationManager.class);
        // The notification is posted straight through the system service, so clear_notifications
        // must also remove notifications it did not post itself.
        notifications.notify(1, new Notification.Builder(game, "news").setSmallIcon(android.R.drawable.star_on).build());

        assertEquals("ok", AppActivity.clear_notifications());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void deepLinkComesFromStartAndNewIntentAndIsKept() throws Exception {
        ActivityController<? extends Activity> game =
                launch(new Intent(Intent.ACTION_VIEW, Uri.parse("cocosgame://level/3")));
        // The link comes from the data of the intent the game was launched with.
        assertEquals("cocosgame://level/3", AppActivity.get_deeplink());

        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("cocosgame://level/4")));
        // newIntent replaces the link held since launch.
        assertEquals("cocosgame://level/4", AppActivity.get_deeplink());

        restart(game);
        // restart launches with the plain launcher intent, so the last link must have been stored
        // rather than read again from an intent.
        assertEquals("cocosgame://level/4", AppActivity.get_deeplink());
    }

    @Test
    public void copiesToClipboard() throws Exception {
        Activity game = start();
        AppActivity.copy_to_clipboard("CODE42");
        ClipboardManager clipboard = game.getSystemService(ClipboardManager.class);
        // Only the first item of the primary clip is read, and the copied text must be its plain
        // text.
        assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sharingStartsTheBuiltIntents() throws Exception {
        Activity game = start();
        AppActivity.share("hi");
        // share's result is an ACTION_SEND intent that carries the text as EXTRA_TEXT.
        Intent shared = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("hi", shared.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals("ok", AppActivity.shareViaEmail("mail me"));
        // shareViaEmail wraps its intent in a chooser, so the mail intent is read back out of
        // EXTRA_INTENT, and the text is its subject.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("mail me", email.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("ok", AppActivity.shareViaSMS("sms me"));
        Intent sms = shadowOf(game).getNextStartedActivity();
        // The SMS intent names no number: its data is just the smsto: scheme, and the text goes in
        // the sms_body extra.
        assertEquals("smsto:", sms.getDataString());
        assertEquals("sms me", sms.getStringExtra("sms_body"));

        assertEquals("ok", AppActivity.shareViaWhatsApp("wa me"));
        // shareViaWhatsApp addresses the intent to that package by name.
        assertEquals("com.whatsapp", shadowOf(game).getNextStartedActivity().getPackage());
    }

    @Test
    public void shareViaWhatsAppWithoutTheAppIsAnError() throws Exception {
        start();
        // checkActivities(true) makes startActivity throw when no installed activity resolves the
        // intent, and shareViaWhatsApp is expected to turn that into error.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertEquals("error", AppActivity.shareViaWhatsApp("wa me"));
    }

    @Test
    public void opensEmailUrlAndStorePage() throws Exception {
        Activity game = start();
        // Even an empty argument opens an email app, chosen through the APP_EMAIL category.
        assertEquals("ok", AppActivity.open_email(""));
        assertTrue(shadowOf(game).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_EMAIL));

        assertEquals("ok", AppActivity.open_url("https://game.example/news"));
        assertEquals("https://game.example/news", shadowOf(game).getNextStartedActivity().getDataString());

        // rate returns 1 and opens the store page for the app's own package id.
        assertEquals(1, AppActivity.rate());
        assertEquals("market://details?id=com.cocos.game", shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void vibrates() throws Exception {
        Activity game = start();
        ShadowVibrator vibrator = shadowOf(game.getSystemService(Vibrator.class));

        AppActivity.vibrator(200);
        // getMilliseconds gives the duration of the last vibration. The 128 passed to vibrator2 is
        // not checked.
        assertEquals(200, vibrator.getMilliseconds());
        AppActivity.vibrator2(300, 128);
        assertEquals(300, vibrator.getMilliseconds());
        AppActivity.vibrator3(5);
        // vibrator3(5) is expected to produce a 100 ms vibration.
        assertEquals(100, vibrator.getMilliseconds());
        // vibrator4 reads a JSON object of timings, amplitudes and repeat. With all three given it
        // returns 1 and plays the timings as the pattern. With amplitudes and repeat missing it
        // returns 0.
        assertEquals(1, AppActivity.vibrator4("{\"timings\":[0,50,100],\"amplitudes\":[0,255,0],\"repeat\":-1}"));
        assertArrayEquals(new long[] {0, 50, 100}, vibrator.getPattern());
        assertEquals(0, AppActivity.vibrator4("{\"timings\":[0,50]}"));
    }

    @Test
    public void reportsDeviceValues() throws Exception {
        Activity game = start();
        // The shadow values are set before any getter runs, so each getter must read them back
        // unchanged.
        shadowOf(game.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
        shadowOf(game.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Carrier");
        ShadowBuild.setModel("Model X");
        ShadowBuild.setManufacturer("Maker");
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);

        // The active network switches from mobile to Wi-Fi, so is_wifi must read the network type
        // at call time: 0 first, then 1.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        assertEquals(0, AppActivity.is_wifi());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        assertEquals(1, AppActivity.is_wifi());

        assertEquals(42, AppActivity.getBatteryPercentage());
        assertEquals("Carrier", AppActivity.get_carrierName());
        assertEquals("Model X", AppActivity.get_model());
        assertEquals("Maker", AppActivity.get_manufacturer());
    }

    @Test
    public void turningTheDisplayTellsTheGame() throws Exception {
        // The accelerometer is added before start so the game has a sensor to listen to.
        SensorManager sensors = context.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        start();
        assertEquals(Surface.ROTATION_0, AppActivity.get_orientation());

        // The display rotation changes first, and the accelerometer event that follows is what
        // makes the game look at it again.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 0, 0}).build());

        assertEquals(Surface.ROTATION_90, AppActivity.get_orientation());
        // The callback carries 1, the value of Surface.ROTATION_90.
        assertTrue(scripts().contains("orientation_cb('1');"));
    }
}
