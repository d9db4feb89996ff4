/*
 * Connects the Cocos game's JavaScript side to Android services. Static methods called from the
 * script return plain ints or strings at once. Asynchronous results come back later through eval,
 * which runs a script string on the game thread. onCreate must run before any of them, because it
 * fills the static state they dereference: sContext, the billing client, analytics, the sign-in
 * client, two preference stores and the vibrator. Attribution values (deep link, install referrer,
 * advertising id, push message id) are gathered from intents, the "myPref" store and background
 * callbacks into static strings that simple getters return. Every lifecycle override forwards its
 * event to SDKWrapper as well as to the superclass.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.service.SDKWrapper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.facebook.applinks.AppLinkData;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AppActivity extends CocosActivity {
    /**
     * Set to this activity in onCreate. Static helpers cast it to Activity wherever an Activity is
     * required, and until it is assigned every helper that touches it would hit a
     * NullPointerException.
     */
    private static Context sContext;
    /**
     * Enabled in onCreate only if the device can detect orientation, and disabled again in
     * onDestroy.
     */
    private OrientationEventListener myOrientationEventListener;

    /**
     * Only opens the sign-in screen. The outcome arrives in onActivityResult under RC_SIGN_IN and
     * is reported to the script through googleSignIn_res, so the returned 1 means the screen was
     * launched, not that sign-in succeeded.
     */
    public static int googleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        ((Activity) sContext).startActivityForResult(signInIntent, RC_SIGN_IN);
        return 1;
    }

    /**
     * signOut runs asynchronously and is not awaited, so 1 is returned before the sign-out
     * completes.
     */
    public static int googleSignOut() {
        mGoogleSignInClient.signOut();
        return 1;
    }

    /**
     * Returns a whole percentage. From API 21 it reads the capacity property directly and returns
     * -1 when the service is missing. Older devices derive the value from the battery broadcast's
     * level and scale.
     */
    public static int getBatteryPercentage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager bm = (BatteryManager) sContext.getSystemService(BATTERY_SERVICE);
            if (bm == null) return -1;
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } else {
            IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
            // leaving any receiver registered.
            Intent batteryStatus = sContext.registerReceiver(null, iFilter);

            int level = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
            int scale = batteryStatus != null ? batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

            // The cast makes the division fractional. Level 45 with scale 100 gives 0.45, then 45
            // after multiplying and truncating; level 2 with scale 3 gives 66.
            double batteryPct = level / (double) scale;

            return (int) (batteryPct * 100);
        }
    }

    /**
     * Written only by get_Token's completion listener, so it stays empty until the first
     * successful fetch. onCreate calls get_Token early so that later calls can return a fetched
     * value.
     */
    public static String str_Token = "";

    // Starts an asynchronous token fetch and returns the last cached token
    public static String get_Token() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // A failed task returns above and leaves the previously cached token in
                        // place.
                        str_Token = task.getResult();
                    }
                });
        return str_Token;
    }

    /**
     * Filled from the "google.message_id" extra of the launching intent in onCreate, and of later
     * intents in onNewIntent. It becomes empty when a bundle lacks that key.
     */
    public static String str_message_id = "";

    public static String get_message_id() {
        return str_message_id;
    }

    /**
     * Puts the text on the clipboard under the label "text" and always answers "ok".
     */
    public static String copy_to_clipboard(final String Code) {
        ClipboardManager clipboard = (ClipboardManager) sContext.getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", Code);
        clipboard.setPrimaryClip(clip);
        return "ok";
    }

    /**
     * Persists to the "db" store with a synchronous commit so that onCreate reloads it on the next
     * launch. This is a different store from the "myPref" store that crashlytics_id writes.
     */
    public static String set_user_id(final String user_id) {
        db.edit().putString("user_id", user_id).commit();
        AppActivity.user_id = user_id;
        return user_id;
    }

    /**
     * Written by the background thread started in onCreate, so it is empty until that thread
     * finishes.
     */
    public static String str_adid = "";
    public static String get_adid() {
        return AppActivity.str_adid;
    }

    /**
     * onCreate loads this from "myPref" with a null default. Null marks a first launch, which
     * triggers the one-time install-referrer query.
     */
    public static String str_referrer = "";

    public static String get_referrer() {
        return AppActivity.str_referrer;
    }

    /**
     * Holds whichever deep link was written last: the stored value, the launch intent's data, a
     * later intent in onNewIntent, a deferred app link prefixed with "fb", or a dynamic link. Each
     * source also persists its value to "myPref".
     */
    public static String str_deeplink = "";

    public static String get_deeplink() {
        return AppActivity.str_deeplink;
    }

    /**
     * JSON array text built by iap_history from the purchase-history records.
     */
    public static String PurchaseHistory = "";

    public static String get_user_id() {
        return AppActivity.user_id;
    }

    /**
     * Loaded from the "db" store in onCreate and replaced by set_user_id.
     */
    public static String user_id;

    public static SharedPreferences db;

    // SHARE
    public static int share(final String text) {
        // No chooser and no NEW_TASK flag are needed, because sContext is an Activity.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        sContext.startActivity(sendIntent);
        return 1;
    }

    // VIBRATOR
    public static Vibrator vib;

    /**
     * timeout is in milliseconds. API 26 and above use a one-shot effect at the default amplitude.
     */
    public static int vibrator(int timeout) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(timeout, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vib.vibrate(timeout);
        }
        return 1;
    }

    /**
     * amplitude is passed straight to createOneShot. Below API 26 only the duration is used.
     */
    public static int vibrator2(int duration, int amplitude) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            //deprecated in API 26
            vib.vibrate(duration);
        }
        return 1;
    }

    /**
     * Vibrates for a fixed 100 ms.
     */
    public static int vibrator3(int hint) {
        vib.vibrate(100);
        return 1;
    }

    /**
     * Expects JSON such as {"timings":[0,200,100,200],"amplitudes":[0,255,0,128],"repeat":-1},
     * which plays the pattern once; a non-negative repeat is the timings index to loop from. A
     * missing key or malformed text returns 0 without vibrating. createWaveform rejects arrays of
     * different lengths by throwing, and that exception is not caught here.
     */
    public static int vibrator4(final String Cmd) {
        int repeat;
        long[] timings;
        int[] amplitudes;
        try {
            JSONObject param = new JSONObject(Cmd);
            JSONArray timingsArray = param.getJSONArray("timings");
            timings = new long[timingsArray.length()];
            for (int i=0;i< timingsArray.length();i++)
            {
                // optInt yields 0 for non-numeric entries instead of failing, and the value widens
                // to long.
                timings[i] = timingsArray.optInt(i);
            }
            repeat = param.getInt("repeat");
            JSONArray amplitudesArray = param.getJSONArray("amplitudes");
            amplitudes = new int[amplitudesArray.length()];
            for (int i=0;i< amplitudesArray.length();i++)
            {
                amplitudes[i] = amplitudesArray.optInt(i);
            }
        } catch (JSONException e) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createWaveform(timings, amplitudes, repeat));
        } else {
            //deprecated in API 26
            vib.vibrate(100);
        }
        return 1;
    }

    public static String clear_notifications() {
        ((NotificationManager) sContext.getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        return "ok";
    }

    /**
     * Uses the same text as subject and body. The chooser lists every app that accepts text/plain,
     * not only mail apps, and any exception while starting it becomes "error".
     */
    public static String shareViaEmail(final String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, text);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            sContext.startActivity(Intent.createChooser(intent, "Share"));

            return "ok";
        } catch (Exception e) {
            return "error";
        }
    }

    public static String shareViaSMS(final String text) {
        try {
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // "smsto:" with no number leaves the recipient for the user to choose. The body
            // travels in the "sms_body" extra.
            smsIntent.setData(Uri.parse("smsto:"));
            smsIntent.putExtra("sms_body", text);

            sContext.startActivity(smsIntent);

            return "ok";
        } catch (Exception e) {
            return "error";
        }
    }

    public static String shareViaWhatsApp(final String text) {
        try
        {
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");
            // setPackage restricts the intent to that single package. If it is not installed,
            // startActivity throws ActivityNotFoundException, which becomes "error".
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            sContext.startActivity(waIntent);

            return "ok";
        }
        catch (android.content.ActivityNotFoundException ex)
        {
            return "error";
        }
    }

    public static String open_email(final String Dummy) {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // CATEGORY_APP_EMAIL opens the main screen of the default mail app rather than a
            // compose screen.
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            sContext.startActivity(intent);
            return "ok";
        } catch (Exception e) {
            return "error";
        }
    }

    public static String open_url(final String Url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Any URI scheme is passed through. A URI with no handling app makes startActivity
            // throw, and the method returns "error".
            i.setData(Uri.parse(Url));
            sContext.startActivity(i);
            return "ok";
        } catch (Exception e) {
            return "error";
        }
    }

    public static int is_wifi() {
        ConnectivityManager connManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns 1 only when there is an active network and it is Wi-Fi. No network at all, or a
        // mobile network, gives 0.
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 0;
    }

    public static String get_carrierName() {
        TelephonyManager manager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getNetworkOperatorName();
    }

    public static String get_model() {
        return Build.MODEL;
    }

    public static String get_manufacturer() {
        return Build.MANUFACTURER;
    }

    // Current display rotation of the default display
    public static int get_orientation() {
        WindowManager windowManager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        // The result is the display rotation index, 0 to 3, which the listener in onCreate
        // compares to detect turns.
        return windowManager.getDefaultDisplay().getOrientation();
    }

    /**
     * Created and connected in onCreate only on a first launch, when no referrer has been stored
     * yet.
     */
    InstallReferrerClient referrerClient;

    public static int rate() {
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("market://details?id=" + sContext.getPackageName()));
        sContext.startActivity(goToMarket);
        return 1;
    }

    // crashlytics_id
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Applies the id to both Crashlytics and Analytics, then persists it to "myPref" so that
     * onCreate re-applies it on the next launch.
     */
    public static int crashlytics_id(final String id)
    {
        FirebaseCrashlytics.getInstance().setUserId(id);
        mFirebaseAnalytics.setUserId(id);
        sharedPref.edit().putString("user_id", id).commit();
        return 1;
    }

    public static int firebase_logEvent(final String eventName, final String param) {
        Bundle bundle = new Bundle();
        // The whole param string is sent as the single parameter "event_params"; it is not split
        // into separate parameters.
        bundle.putString("event_params", param);
        mFirebaseAnalytics.logEvent(eventName, bundle);
        return 1;
    }

    public static int firebase_setUserProperty(final String key, final String value) {
        mFirebaseAnalytics.setUserProperty(key, value);
        return 1;
    }

    public static BillingClient mBillingClient;
    /**
     * Becomes true only when billing setup reports OK and false again on disconnect. Only
     * iap_history checks it.
     */
    public static boolean mBillingClient_valid;
    /**
     * Product catalogue cached by iap_Products and searched by iap_Purchase.
     */
    public static List<SkuDetails> mskuDetailsList;

    /**
     * Queries the six fixed product ids asynchronously. The response replaces the cached catalogue
     * and reaches the script as iap_Products_cb with an array of the raw product JSON; two
     * products give [{...},{...}].
     */
    public static int iap_Products() {
        List<String> skuList = new ArrayList<>();
        skuList.add("p1");
        skuList.add("p2");
        skuList.add("p3");
        skuList.add("p4");
        skuList.add("p5");
        skuList.add("p6");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        // The response code is not checked, so any non-null list, even an empty
                        // one, replaces the cache.
                        if (billingResult != null && skuDetailsList != null) {
                            mskuDetailsList = skuDetailsList;
                            String json = "[";
                            for (int i = 0; i < skuDetailsList.size(); i++) {
                                if (i > 0) {
                                    json += ",";
                                }
                                json += skuDetailsList.get(i).getOriginalJson();
                            }
                            json += "]";
                            // toJsonLiteral keeps array text unquoted, so the script receives an
                            // array rather than a string.
                            eval("iap_Products_cb(" + toJsonLiteral(json) + ");");
                        }
                    }
                });
        return 1;
    }

    /**
     * Until the catalogue has loaded, this starts loading it and returns ERROR, so the caller must
     * retry. An unknown Id also returns ERROR. Otherwise it returns launchBillingFlow's response
     * code; the purchase outcome itself arrives later in onPurchasesUpdated.
     */
    public static int iap_Purchase(final String Id) {
        if (mskuDetailsList == null) {
            iap_Products();
            return BillingClient.BillingResponseCode.ERROR;
        }
        for (SkuDetails skuDetails : mskuDetailsList) {
            if (skuDetails.getSku().equals(Id)) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .build();
                return mBillingClient.launchBillingFlow(
                        (Activity) sContext,
                        flowParams).getResponseCode();
            }
        }
        return BillingClient.BillingResponseCode.ERROR;
    }

    /**
     * Consuming the token lets a one-time product be bought again. The consume result is ignored.
     */
    public static void handlePurchase(final String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken).build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            }
        };

        mBillingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Does nothing unless billing is connected, but always returns 1. Results go to the script's
     * PurchaseHistory function.
     */
    public static int iap_history() {
        if (mBillingClient_valid) {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> records) {
                            if (records != null) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    String json = "[";
                                    for (int i = 0; i < records.size(); i++) {
                                        // Breaking at i > 10 keeps indices 0 to 10, so at most the
                                        // first 11 records are included and consumed.
                                        if (i > 10) {
                                            break;
                                        }
                                        if (i > 0) {
                                            json += ",";
                                        }
                                        json += records.get(i).getOriginalJson();

                                        handlePurchase(records.get(i).getPurchaseToken());
                                    }
                                    PurchaseHistory = json + "]";
                                    // Unlike iap_Products, the array is passed as a quoted string,
                                    // so the script has to parse it.
                                    eval("PurchaseHistory(" + JSONObject.quote(PurchaseHistory) + ");");
                                }
                            }
                        }
                    });
        }
        return 1;
    }

    public static GoogleSignInClient mGoogleSignInClient;

    /**
     * The same request code is used to launch sign-in and to recognise its result in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * The "myPref" store, which holds the Crashlytics user id, the deep link and the referrer.
     */
    public static SharedPreferences sharedPref;

    /**
     * Turns text into a script literal. Object or array text is re-serialised and left unquoted;
     * anything else becomes a quoted string, and null becomes null. "[1,2]" gives [1,2], "42"
     * gives "42" in quotes, and unparsable "{" is quoted. Text after the first complete value is
     * dropped: "[1] x" gives [1].
     */
    private static String toJsonLiteral(final String raw) {
        if (raw == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(raw).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException e) {
        }
        return JSONObject.quote(raw);
    }

    /**
     * Billing, Firebase, sign-in and worker-thread callbacks all arrive off the game thread.
     * Posting here makes every script call run on the game thread, and the caller does not wait
     * for it.
     */
    public static void eval(final String script) {
        // evaluate javascript on the game thread
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {

                CocosJavascriptJavaBridge.evalString(script); // evaluate js

            }
        });
    }

    /**
     * Created in onCreate. onActivityResult feeds it first so that the registered login callback
     * can fire.
     */
    CallbackManager mCallbackManager;

    /**
     * Set.toString produces text such as [public_profile, email], not JSON. An empty string means
     * no one is logged in.
     */
    public static String fb_permissions() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return "";
        }
        Set<String> permissions_set = accessToken.getPermissions();
        return permissions_set.toString();
    }

    public static String fb_AccessToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return "";
        }
        return accessToken.getToken();
    }

    public static String fb_userID() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            return "";
        }
        return accessToken.getUserId();
    }

    /**
     * permissions must be a JSON array of strings. On malformed text, the entries parsed before
     * the error are kept, possibly none. The result reaches the script through the fb_login_cb
     * callback registered in onCreate.
     */
    public static String fb_login(final String permissions) throws IOException {
        List <String> permissionList = new ArrayList <String>();
        //Add permission
        try{
            JSONArray arr = new JSONArray(permissions);
            for(int i=0; i<arr.length(); i++)
            {
                permissionList.add(arr.getString(i));
            }
        }catch(JSONException e){}

        LoginManager.getInstance().logInWithReadPermissions((Activity)sContext, permissionList);
        return "ok";
    }

    public static int fb_logout() {
        LoginManager.getInstance().logOut();
        return 1;
    }

    /**
     * Opens the share dialog with the quote attached to the link and returns "ok" without
     * reporting the dialog's outcome.
     */
    public static String fb_share(final String urlToShare, final String text) {
        ShareContent shareContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(urlToShare))
                .setQuote(text)
                .build();
        ShareDialog.show((Activity)sContext, shareContent);
        return "ok";
    }

    /**
     * Expects {"url":...,"tag":...}. A missing key returns "error" before any request is made. The
     * GET runs with the current token, and its raw response is sent to fb_api_cb together with the
     * quoted tag so the script can match replies to requests.
     */
    public static String fb_req(final String request) {
        String url = "";
        String tag;
        try {
            JSONObject jsonObj = new JSONObject(request);
            url = jsonObj.getString("url");
            tag = jsonObj.getString("tag");
        } catch (JSONException e) {
            return "error";
        }
        Bundle parameters = new Bundle();

        GraphRequest request_obj = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                url,
                parameters,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        /* handle the result */
                        String res = response.getRawResponse();
                        Log.d("gamesdk", "GraphResponse=" + res);
                        // A null raw response reaches the script as the literal null through
                        // toJsonLiteral.
                        eval("zarzillaSDK.fb_api_cb(" + JSONObject.quote(tag) + "," + toJsonLiteral(res) + ");");
                    }
                }
        );

        request_obj.executeAsync();
        return "ok";
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String deep_link_s = intent.getDataString();
            if (deep_link_s != null) {
                str_deeplink = deep_link_s;
                sharedPref.edit().putString("str_deeplink", str_deeplink).commit();
            }

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                str_message_id = bundle.getString("google.message_id", "");
                Log.d("koko", "Bundle Contains:onNewIntent message_id=" + str_message_id);
            }
        }

        super.onNewIntent(intent);
        SDKWrapper.shared().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager sees every result first, and the Google sign-in code is
        // handled afterwards.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {

                // Throws ApiException when sign-in failed; it is caught below.
                GoogleSignInAccount account = task.getResult(ApiException.class);

                String json1 = "{}";
                try {
                    JSONObject json = new JSONObject();
                    json.put("Id", account.getId());
                    json.put("Token", account.getIdToken());
                    json.put("Email", account.getEmail());
                    json.put("DisplayName", account.getDisplayName());
                    json.put("GivenName", account.getGivenName());
                    json.put("FamilyName", account.getFamilyName());
                    // JSONObject.put with a null value drops the key, so fields the account lacks
                    // are simply absent.
                    json.put("PhotoUrl", account.getPhotoUrl());

                    json1 = json.toString();
                } catch (JSONException error) {
                }

                // json1 is spliced in as an object literal and is "{}" if building the object
                // failed.
                eval("googleSignIn_res(" + json1 + ",null)");

            } catch (ApiException error) {
                String msg = "Google sign in failed";
                eval("googleSignIn_res(null,'" + msg + "')");
            }
        }

        SDKWrapper.shared().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        SDKWrapper.shared().onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        SDKWrapper.shared().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the stores and billing first, then sContext, which must be set
        // before the orientation listener's initializer calls get_orientation.
        super.onCreate(savedInstanceState);

        db = getSharedPreferences("db", Context.MODE_PRIVATE);
        user_id = db.getString("user_id", "");

        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // onPurchasesUpdated consumes each purchase's token and reports Success whenever
                // the code is OK with a non-null list, even an empty one. User cancellation
                // reports CANCELED, and every other case reports ERROR.
                String returnValue = "iap_Purchase_cb_android('ERROR');";
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                        && purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase.getPurchaseToken());

                        if (mskuDetailsList != null) {
                            String sku = purchase.getSkus().get(0);
                            for (SkuDetails sku1 : mskuDetailsList) {
                                if (sku1.getSku().equals(sku)) {
                                    break;
                                }
                            }
                        }
                    }
                    returnValue = "iap_Purchase_cb_android('Success');";
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    returnValue = "iap_Purchase_cb_android('CANCELED');";
                } else {
                    // Handle any other error codes.
                    returnValue = "iap_Purchase_cb_android('ERROR');";
                }

                eval(returnValue);
            }
        };

        // The billing library requires enablePendingPurchases before building a client.
        mBillingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases()
                .setListener(purchasesUpdatedListener)
                .build();

        // The connection is asynchronous, so mBillingClient_valid is still false right after this
        // call returns.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases here.
                    mBillingClient_valid = true;
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                mBillingClient_valid = false;
            }
        });

        sContext = this;

        // Sensor callbacks arrive continuously, but the script is told only when the display
        // rotation index changes. Turning from rotation 0 to 1 sends orientation_cb('1'), while
        // small tilts that keep the rotation send nothing.
        myOrientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            private int lastOrientation = get_orientation();

            public void onOrientationChanged(int orientation) {
                if (lastOrientation != get_orientation()) {
                    lastOrientation = get_orientation();
                    eval("orientation_cb('" + get_orientation() + "');");
                }
            }
        };
        if (myOrientationEventListener.canDetectOrientation())
            myOrientationEventListener.enable();

        // Firebase is initialised before the Analytics instance is requested and before
        // Crashlytics is used below.
        FirebaseApp.initializeApp(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Called early so that the token cache can be filled before the script asks for it.
        get_Token();

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        sharedPref = getSharedPreferences("myPref", Context.MODE_PRIVATE);

        // This local copy from "myPref" shadows the static user_id, which comes from "db", and the
        // two values can differ.
        String user_id = sharedPref.getString("user_id", "");
        FirebaseCrashlytics.getInstance().setUserId(user_id);
        mFirebaseAnalytics.setUserId(user_id);

        // A null default here signals a first launch to the referrer block further down.
        str_referrer = sharedPref.getString("str_referrer", null);
        str_deeplink = sharedPref.getString("str_deeplink", "");
        // Data on the launching intent overrides the stored deep link.
        Uri data = getIntent().getData();
        if (data != null) {
            str_deeplink = data.toString();
            sharedPref.edit().putString("str_deeplink", str_deeplink).commit();
        }

        // Fetch the advertising id off the main thread
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(sContext);
                } catch (IOException e) {
                    str_adid = "IOException";
                } catch (GooglePlayServicesNotAvailableException e)
                {
                    str_adid = "GooglePlayServicesNotAvailableException";
                } catch (Exception e) {
                    str_adid = "GooglePlayServicesException";
                }

                if (adInfo != null) {
                    try {
                        str_adid = adInfo.getId();
                    } catch (NullPointerException e) {
                        str_adid = "NullPointerException";
                    }
                } else {
                    str_adid = "null";
                }
            }
        });
        thread.start();

        Intent intent = getIntent();

        // A tap on a push notification delivers its message id as an extra on the launching
        // intent.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                str_message_id = bundle.getString("google.message_id", "");
                Log.d("koko", "Bundle Contains:onNewIntent message_id=" + str_message_id);
            }
        }

        mCallbackManager = CallbackManager.Factory.create();

        // Reports the login outcome to the script as 'Logged_in', 'Cancelled' or 'Error'.
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        eval("zarzillaSDK.fb_login_cb('Logged_in');");
                    }

                    @Override
                    public void onCancel() {
                        eval("zarzillaSDK.fb_login_cb('Cancelled');");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        eval("zarzillaSDK.fb_login_cb('Error');");
                    }
                });

        AppLinkData.fetchDeferredAppLinkData(this,
                new AppLinkData.CompletionHandler() {
                    @Override
                    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                        if (appLinkData != null) {
                            str_deeplink = "fb" + appLinkData.getTargetUri().toString();
                            sharedPref.edit().putString("str_deeplink", str_deeplink).commit();
                        }
                    }
                });

        vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Keeps the screen on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The empty value is stored before the query starts, so later launches never query again,
        // even if this fetch fails.
        if (str_referrer == null) {
            str_referrer = "";
            sharedPref.edit().putString("str_referrer", str_referrer).commit();

            referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // getInstallReferrer can throw RemoteException. In that case the
                                // stored empty string is kept.
                                ReferrerDetails response = referrerClient.getInstallReferrer();
                                if (response != null) {
                                    String str = response.getInstallReferrer();
                                    if (str != null) {
                                        str_referrer = str;
                                        sharedPref.edit().putString("str_referrer", str_referrer).commit();
                                    }
                                }
                            } catch (RemoteException e) {
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            // API not available on the current Play Store app.
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            // Connection couldn't be established.
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }

        // A dynamic link found on the launch intent overwrites and persists the deep link. A
        // failure leaves the earlier value unchanged.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if (pendingDynamicLinkData != null) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            if (deepLink != null) {
                                str_deeplink = deepLink.toString();
                                sharedPref.edit().putString("str_deeplink", str_deeplink).commit();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                    }
                });

        // DO OTHER INITIALIZATION BELOW
        SDKWrapper.shared().init(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is always disabled. SDKWrapper's destroy hook runs only when this activity
        // is the root of its task.
        myOrientationEventListener.disable();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.shared().onDestroy();
    }

    @Override
    public void onLowMemory() {
        SDKWrapper.shared().onLowMemory();
        super.onLowMemory();
    }

    /**
     * Lifecycle events are passed on to SDKWrapper. For pause, restart, resume and stop it runs
     * after the superclass, while for start, back press, configuration changes and instance-state
     * saving it runs before.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SDKWrapper.shared().onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.shared().onRestart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.shared().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKWrapper.shared().onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.shared().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        SDKWrapper.shared().onStart();
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.shared().onStop();
    }
}
