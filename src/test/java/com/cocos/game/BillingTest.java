/*
 * Drives AppActivity's in-app purchase and install-referrer calls through a started game. Each
 * test checks what the calls return or what the game's scripts are told. Purchase flows end
 * canceled unless BillingClient.setTestPurchasesPaid(true) is called. The referrer is whatever
 * InstallReferrerClient.setTestReferrer last set.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.installreferrer.api.InstallReferrerClient;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class BillingTest extends GameTest {
    @Test
    public void productsReachTheGame() throws Exception {
        start();
        AppActivity.iap_Products();

        String scripts = scripts();
        // The callback lists the products in the order they were asked for, p1 first and p6 last,
        // each as a JSON object holding its id and the inapp type.
        assertTrue(scripts.startsWith("iap_Products_cb([{\"productId\":\"p1\",\"type\":\"inapp\"},"));
        assertTrue(scripts.contains("{\"productId\":\"p6\",\"type\":\"inapp\"}]);"));
    }

    @Test
    public void purchaseBeforeProductsOrOfAnUnknownIdIsRefused() throws Exception {
        start();
        // 6 is BillingResponseCode.ERROR: no product list is held yet, because GameTest clears
        // mskuDetailsList. The refused call still leads to a product query, as the script check
        // below shows.
        assertEquals(6, AppActivity.iap_Purchase("p1"));
        assertTrue(scripts().contains("iap_Products_cb("));
        assertEquals(6, AppActivity.iap_Purchase("p9"));
    }

    @Test
    public void unpaidPurchaseIsCanceledAndLeavesNoHistory() throws Exception {
        start();
        AppActivity.iap_Products();
        // OK only means the flow was launched. The outcome reaches the script through a callback,
        // and it is CANCELED here because purchases are unpaid by default.
        assertEquals(BillingClient.BillingResponseCode.OK, AppActivity.iap_Purchase("p2"));
        AppActivity.iap_history();

        String scripts = scripts();
        assertTrue(scripts.contains("iap_Purchase_cb_android('CANCELED');"));
        // Nothing unpaid is recorded, so the history callback gets an empty JSON array as a quoted
        // string.
        assertTrue(scripts.contains("PurchaseHistory(\"[]\");"));
    }

    @Test
    public void paidPurchaseSucceedsIsConsumedAndInHistory() throws Exception {
        start();
        BillingClient.setTestPurchasesPaid(true);
        AppActivity.iap_Products();
        assertEquals(BillingClient.BillingResponseCode.OK, AppActivity.iap_Purchase("p3"));
        // A paid purchase is consumed straight away, and the billing client logs the consumption
        // under its own tag.
        assertTrue(logs("BillingClient").contains("consumed "));
        AppActivity.iap_history();

        String scripts = scripts();
        assertTrue(scripts.contains("iap_Purchase_cb_android('Success');"));
        // History reaches the script as a JSON array inside a quoted string, hence the escaped
        // quotes.
        assertTrue(scripts.contains("PurchaseHistory(\"[{\\\"productId\\\":\\\"p3\\\""));
    }

    @Test
    public void referrerIsFetchedOnFirstStartAndKept() throws Exception {
        InstallReferrerClient.setTestReferrer("utm_source=friends");
        ActivityController<? extends Activity> game = launch(launcherIntent());
        // The referrer is read during launch, so it is already there when launch returns.
        assertEquals("utm_source=friends", AppActivity.get_referrer());

        InstallReferrerClient.setTestReferrer("utm_source=later");
        // After restart the new referrer is ignored: the first value fetched is kept.
        restart(game);
        assertEquals("utm_source=friends", AppActivity.get_referrer());
    }

    @Test
    public void noReferrerGivesEmpty() throws Exception {
        // The stale value checks that start replaces it with an empty string when no referrer is
        // reported.
        AppActivity.str_referrer = "stale";
        start();
        assertEquals("", AppActivity.get_referrer());
    }
}
