/*
 * Drives the game's purchase bridge through SdkManager's static calls and checks the JavaScript
 * calls sent back (scripts()) and each library's log lines (logs()). PaidStore decides whether a
 * billing flow ends paid; it is reset to unpaid after each test. A paid purchase is kept in
 * DataCache under the Repay keys, and checkPayData sends it to the rePay callback until
 * AdjustPurse2 reports it and clears it. Other tests cover price lookups, restoring owned
 * subscriptions and the running revenue totals sent to Firebase.
 */
package com.cocos.game;

import static com.cocos.game.GameHarness.await;
import static com.cocos.game.GameHarness.flushGameThread;
import static com.cocos.game.GameHarness.logs;
import static com.cocos.game.GameHarness.runFor;
import static com.cocos.game.GameHarness.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PaidStore;
import com.android.billingclient.api.Purchase;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.SaveKey;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Jobs 7 to 11: purchases, the unfinished order, the purchase reports, prices and restored subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void unpaid() {
        // A paid store would otherwise make purchases in the next test succeed.
        PaidStore.setPaid(false);
    }

    /** An unpaid attempt, which also lets the next purchase report through. */
    private static void cancelledPurchase() throws Exception {
        // Unpaid, the flow sends window.onPay(false) and then window.onPay(). Waiting for the
        // empty call means the whole sequence has arrived.
        SdkManager.onPay("coin_pack_small", "1", "0.99", "window.onPay");
        await(() -> scripts().contains("window.onPay()"), 3000);
    }

    @Test
    public void unpaidPurchaseOpensTheStoreThenCancels() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        cancelledPurchase();
        List<String> scripts = scripts();
        // The false result must be the script just before the empty call, and ProductId still at
        // its "0" default means no order was kept.
        assertEquals(scripts.indexOf("window.onPay()") - 1, scripts.indexOf("window.onPay(false)"));
        assertEquals("0", DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataProductId, "0"));
    }

    @Test
    public void paidPurchaseIsKeptAsUnfinishedUntilReported() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        PaidStore.setPaid(true);
        SdkManager.onPayByProfile("coin_pack_small", "1", "0.99", "profile-7", "window.onPay");
        // The success call carries the product, the order id (GPA. followed by digits and dashes),
        // the price, "USD", the purchase token, the package and the profile. Groups 1 and 2
        // capture the order id and token for the checks that follow.
        Pattern paid = Pattern.compile("window\\.onPay\\(true,\"coin_pack_small\",\"(GPA\\.[0-9-]+)\",\"0\\.99\",\"USD\",\"([^\"]+)\",\"com\\.cocos\\.game\",\"profile-7\"\\)");
        await(() -> scripts().stream().anyMatch(s -> paid.matcher(s).matches()), 3000);
        Matcher purchase = scripts().stream().map(paid::matcher).filter(Matcher::matches).findFirst().get();
        String order = purchase.group(1);
        String token = purchase.group(2);
        // The order id is kept under RepayDataOrderId even though the purchase has not been
        // reported yet.
        assertEquals(order, DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataOrderId, "0"));

        SdkManager.checkPayData("window.rePay", "window.check");
        // checkPayData's result reaches scripts() only once the game thread runs it, hence
        // flushGameThread. The rePay call repeats the kept fields without the success flag.
        flushGameThread();
        assertTrue(scripts().contains("window.rePay(\"coin_pack_small\",\"" + order + "\",\"0.99\",\"USD\",\"" + token
                + "\",\"com.cocos.game\",\"profile-7\")"));

        String check = "window.check(\"coin_pack_small\",\"0.99\",\"USD\",\"" + token + "\",\"com.cocos.game\")";
        // 0.99f comes back as "0.99" in the check call. After AdjustPurse the order is still kept,
        // and by this point the same check call has been sent twice.
        SdkManager.AdjustPurse("coin_pack_small", 0.99f, "USD", token, "window.check");
        SdkManager.checkPayData("window.rePay", "window.check");
        flushGameThread();
        assertEquals(2, scripts().stream().filter(check::equals).count());

        // AdjustPurse2 is the final report. Adjust gets the revenue, and Firebase gets iap_cash_
        // plus the product plus the price with its point written as p (0.99 gives 0p99). The kept
        // order is cleared, so a later checkPayData sends nothing.
        SdkManager.AdjustPurse2("coin_pack_small", 0.99f, "USD", token);
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent: event token adjust-purchase-token, revenue 0.99")));
        assertTrue(logs("FirebaseAnalytics").stream().anyMatch(m -> m.startsWith("logEvent: iap_cash_coin_pack_small_0p99 ")));
        assertEquals("0", DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataProductId, "0"));
        int sent = scripts().size();
        SdkManager.checkPayData("window.rePay", "window.check");
        flushGameThread();
        assertEquals(sent, scripts().size());
    }

    @Test
    public void aKeptOrderGoesToItsCallbackInsteadOfANewPurchase() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        SaveKey keys = PlatformManager.saveKey;
        DataCache cache = DataCache.getInstance();
        // Six keys are filled by hand to stand for a kept order from an earlier session; RepayStep
        // is left unset at first.
        cache.setString(keys.RepayDataProductId, "remove_ads");
        cache.setString(keys.RepayDataOrderId, "GPA.1");
        cache.setString(keys.RepayDataPrice, "2.99");
        cache.setString(keys.RepayDataCurrencyCode, "USD");
        cache.setString(keys.RepayDataPurchaseToken, "tok");
        cache.setString(keys.PayProfile, "p1");
        SdkManager.checkPayData("window.rePay", "window.check");
        SdkManager.onPay("coin_pack_small", "1", "0.99", "window.onPay");
        // RepayStep is set to "1" before the second onPay. Across checkPayData and both onPay
        // calls, the test expects exactly two rePay calls, at least one check call and no billing
        // flow at all (PlayBilling stays silent).
        cache.setString(keys.RepayStep, "1");
        SdkManager.onPay("coin_pack_small", "1", "0.99", "window.onPay");
        runFor(20);

        String rePay = "window.rePay(\"remove_ads\",\"GPA.1\",\"2.99\",\"USD\",\"tok\",\"com.cocos.game\",\"p1\")";
        assertEquals(2, scripts().stream().filter(rePay::equals).count());
        assertTrue(scripts().contains("window.check(\"remove_ads\",\"2.99\",\"USD\",\"tok\",\"com.cocos.game\")"));
        assertTrue(logs("PlayBilling").isEmpty());
    }

    @Test
    public void getPriceAnswersEachListedProductAndFailsForAnUnknownOne() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        // Product ids are comma-separated, and each gets its own callback with currency and
        // formatted price.
        SdkManager.getPrice("coin_pack_small,coin_pack_large", "window.onPrice");
        runFor(20);
        assertTrue(scripts().contains("window.onPrice(\"coin_pack_small\",\"USD\",\"$0.99\")"));
        assertTrue(scripts().contains("window.onPrice(\"coin_pack_large\",\"USD\",\"$4.99\")"));

        SdkManager.getPrice("no_such_item", "window.onPrice");
        runFor(20);
        // For an unknown id the failure call carries "a", not the requested id, with null currency
        // and price.
        assertTrue(scripts().contains("window.onPrice(\"a\",null,null)"));
    }

    @Test
    public void resumePayDataFindsOnlyOwnedSubscriptions() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        PaidStore.setPaid(true);
        // Type "2" with a paid store runs a purchase that is acknowledged with result 0. vipweekly
        // is then owned.
        SdkManager.onPay("vipweekly", "2", "1.99", "window.onSub");
        await(() -> logs("PlayBilling").contains("acknowledgePurchase: 0"), 3000);

        // Ids to restore are joined with "_". Each call reports every owned one, so two calls give
        // two onResume("vipweekly") calls and no onResume for vipmonthly.
        SdkManager.ResumePayData("vipweekly_vipmonthly", "window.onResume");
        runFor(20);
        SdkManager.ResumePayData("vipweekly_vipmonthly", "window.onResume");
        runFor(20);
        // Asking only for the unowned vipmonthly answers onNone(false).
        SdkManager.ResumePayData("vipmonthly", "window.onNone");
        runFor(20);
        assertEquals(2, scripts().stream().filter("window.onResume(\"vipweekly\")"::equals).count());
        assertEquals(2, scripts().stream().filter(s -> s.startsWith("window.onResume(")).count());
        assertTrue(scripts().contains("window.onNone(false)"));
    }

    @Test
    public void purchaseReportsKeepRunningTotalsAndASecondReportIsDropped() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        cancelledPurchase();
        // The second identical report comes with no purchase between, so it is dropped: Adjust
        // logs one event. The first report of 0.25 gives one iaap_revenue_0p2 event and no 0p3.
        SdkManager.AdjustPurse2("coin_pack_large", 0.25f, "USD", "tok");
        SdkManager.AdjustPurse2("coin_pack_large", 0.25f, "USD", "tok");
        assertEquals(1, count(logs("Adjust"), "trackEvent: event token adjust-purchase-token, revenue 0.25"));
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(1, count(events, "logEvent: iaap_revenue_0p2 "));
        assertEquals(0, count(events, "logEvent: iaap_revenue_0p3 "));

        // Another cancelled purchase lets one more report through. The total is now 0.5, so 0p2
        // appears a second time and 0p5 once, with no 0p55.
        cancelledPurchase();
        SdkManager.AdjustPurse2("coin_pack_large", 0.25f, "USD", "tok");
        events = logs("FirebaseAnalytics");
        assertEquals(2, count(events, "logEvent: iaap_revenue_0p2 "));
        assertEquals(1, count(events, "logEvent: iaap_revenue_0p5 "));
        assertEquals(0, count(events, "logEvent: iaap_revenue_0p55 "));
    }

    @Test
    public void sendPurchaseEventReportsThePurchaseWithTheStoreVerification() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        cancelledPurchase();
        Purchase purchase = PaidStore.buy("remove_ads");
        // The Adjust event carries revenue, product id, token and the uuid global callback
        // parameter. Verification answers not_verified, which is logged under its own tag.
        GooglePayManager.sendPurchaseEvent(purchase, activity, 2.99, "USD", purchase.getPurchaseToken());
        assertTrue(logs("Adjust").contains("trackEvent: event token adjust-purchase-token, revenue 2.99 USD, product id remove_ads, "
                + "purchase token " + purchase.getPurchaseToken() + ", callback parameters {uuid=" + SdkManager.GetUuid() + "}"));
        assertTrue(logs("--------------Verification status: ---").contains("not_verified"));
    }

    private static long count(List<String> messages, String prefix) {
        // Matching is by prefix, and callers end prefixes with a space so "0p2 " does not also
        // match "0p25".
        return messages.stream().filter(message -> message.startsWith(prefix)).count();
    }
}
