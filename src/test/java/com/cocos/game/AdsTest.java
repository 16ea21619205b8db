/*
 * Drives the SDK layer's ad calls against the app as Robolectric starts it, then checks what comes
 * out: the unit ids in the shared config, the JS calls handed to the game, the banner view's
 * layout, and the analytics, Adjust and stored revenue totals. Waiting is done by polling log tags
 * through GameHarness, since init and loads call back on other threads and the looper.
 * startWithAds brings each later test to the state after init and SetABtype. The a_ to g_ prefixes
 * with NAME_ASCENDING make a_ run first, before any activity in this class has started the SDK.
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Jobs 2 to 6, 21 and 24: the A/B ad units, the rewarded video, the interstitial, the banner, the ad
 * revenue and the deprecated calls. The SDK layer's flags live on from test to test in this class,
 * so the test that starts before init runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

    /**
     * e_ and f_ set the revenue that each impression earns as a system property, which is
     * process-wide, so it is cleared after every test to keep it out of the next one.
     */
    @After
    public void clearRevenue() {
        System.clearProperty("max.ad.revenue");
    }

    /**
     * Each test's app start makes new configs, while the platform that SetABtype marked lives on
     * and keeps the file's ids out: the ids come from SetABtype here.
     */
    private static AppActivity startWithAds() throws Exception {
        // Starting the activity runs AppActivity.onCreate, which calls SdkManager.initSdk.
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // The init success line is logged asynchronously, so the log is polled until it shows up,
        // for at most 5 s.
        await(() -> logs("initSdk---").contains("------------init SDK success------------ "), 5000);
        // Puts these ids in place after init, so later shows use reward-a, insert-a and banner-a;
        // f_ finds insert-a in its Adjust line.
        SdkManager.SetABtype("A1.0", "reward-a", "insert-a", "banner-a");
        // One preload from init, the next from SetABtype.
        await(() -> logs("preLoadVideoAd---").size() >= 2, 5000);
        // A short run lets the looper and the game thread deliver what the preloads posted before
        // the test starts showing ads.
        runFor(50);
        return activity;
    }

    /**
     * Runs before init in this class: SetABtype must still change the ids and save the type, but
     * load nothing until the activity starts the SDK.
     */
    @Test
    public void a_setABtypeReplacesTheFileIdsAndPreloadsOnceInitIsDoneToo() throws Exception {
        // NotSet keeps the file's id, so only the insert unit stays max-interstitial-unit while
        // reward and banner change.
        SdkManager.SetABtype("B2.1", "reward-b", "NotSet", "banner-b");
        assertEquals("reward-b", PlatformManager.sfAdConfig.RewardId);
        assertEquals("max-interstitial-unit", PlatformManager.sfAdConfig.InsertId);
        assertEquals("banner-b", PlatformManager.sfAdConfig.bannerId);
        // The A/B type is also saved in DataCache under abtype.
        assertEquals("B2.1", DataCache.getInstance().getString("abtype", null));
        // 1300 ms with no preload or interstitial log shows that SetABtype alone does not load ads
        // before init.
        runFor(1300);
        assertTrue(logs("preLoadVideoAd---").isEmpty());
        assertTrue(logs("interstitialAd---").isEmpty());

        // Starting the activity now runs init, which is followed by the video preload and the
        // interstitial load awaited below.
        Robolectric.setupActivity(AppActivity.class);
        await(() -> logs("preLoadVideoAd---").contains("preLoadVideoAd"), 5000);
        await(() -> logs("interstitialAd---").contains("onAdLoaded: "), 1000);
    }

    /**
     * The game's function gets false when the video shows and true when the reward comes, in that
     * order.
     */
    @Test
    public void b_rewardedVideoCallsBackOnShowAndRewardAndFailsWhenNotReadyOrOffline() throws Exception {
        AppActivity activity = startWithAds();
        SdkManager.showVideoAd("window.onVideo");
        await(() -> scripts().contains("window.onVideo(true)"), 3000);
        List<String> scripts = scripts();
        assertTrue(scripts.indexOf("window.onVideo(false)") >= 0);
        assertTrue(scripts.indexOf("window.onVideo(false)") < scripts.indexOf("window.onVideo(true)"));
        // A second show right away, with no new video ready, calls back with no argument.
        SdkManager.showVideoAd("window.again");
        flushGameThread();
        assertTrue(scripts().contains("window.again()"));

        // With no active network info, NetStateReceiver.isNetworkAvailable returns false.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, the show calls back with no argument and shows the toast text asserted below.
        SdkManager.showVideoAd("window.offline");
        flushGameThread();
        assertTrue(scripts().contains("window.offline()"));
        assertEquals("当前网络异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The game's function gets 1 when the ad shows and 2 when it closes, in that order.
     */
    @Test
    public void c_interstitialReportsShownAndClosedAndNotReadyAndRetriesAFailedLoad() throws Exception {
        startWithAds();
        SdkManager.showInsertAd("window.onInsert");
        await(() -> scripts().contains("window.onInsert(2)"), 3000);
        List<String> scripts = scripts();
        assertTrue(scripts.indexOf("window.onInsert(1)") >= 0);
        assertTrue(scripts.indexOf("window.onInsert(1)") < scripts.indexOf("window.onInsert(2)"));

        // Two shows in a row: the second finds no ad ready, and its function gets -3.
        SdkManager.showInsertAd("window.onInsert");
        SdkManager.showInsertAd("window.notReady");
        flushGameThread();
        assertTrue(scripts().contains("window.notReady(-3)"));

        // An empty insert id replaces the unit id, unlike NotSet, and the loads for it fail.
        SdkManager.SetABtype("A1.0", "reward-a", "", "banner-a");
        runFor(50);
        // Failures counted now must grow within 2.1 s, so a failed load is retried without another
        // call.
        int failures = count(logs("interstitialAd---"), "onAdLoadFailed: ");
        runFor(2100);
        assertTrue(count(logs("interstitialAd---"), "onAdLoadFailed: ") > failures);
    }

    @Test
    public void d_bannerSitsAtTheBottomAndShowsHidesAndShowsAgain() throws Exception {
        AppActivity activity = startWithAds();
        // The banner is expected to be the last view added to the content view.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        assertTrue(last instanceof MaxAdView);
        MaxAdView banner = (MaxAdView) last;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // Height comes from the banner_height dimension, and gravity holds it at the bottom of the
        // screen.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.banner_height), params.height);
        assertEquals(Gravity.BOTTOM, params.gravity);

        // showBanner makes the view's first child visible, and a display is logged.
        SdkManager.showBanner();
        runFor(50);
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(logs("BannerAd---").contains("onAdDisplayed: "));

        // hideBanner and showBanner change the MaxAdView's own visibility at once, with no looper
        // run between them.
        SdkManager.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        SdkManager.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());

        runFor(50);
        // Reflection reaches the listener held in the view's private unit field, so the test can
        // report a display failure.
        int loads = count(logs("BannerAd---"), "onAdLoaded: ");
        Field unit = MaxAdView.class.getDeclaredField("unit");
        unit.setAccessible(true);
        Field listener = unit.getType().getDeclaredField("listener");
        listener.setAccessible(true);
        ((MaxAdListener) listener.get(unit.get(banner))).onAdDisplayFailed(null, null);
        runFor(50);
        // Exactly one more load follows the failure: the banner reloads after a failed display.
        assertEquals(loads + 1, count(logs("BannerAd---"), "onAdLoaded: "));
    }

    /**
     * Each threshold keeps its own running sum; when a sum reaches its threshold the event is
     * logged and the sum starts again from zero.
     */
    @Test
    public void e_eachImpressionFeedsBothRevenueTotalsAndReportsEachThresholdReached() throws Exception {
        // Every impression earns 0.04, so three impressions add up to 0.04, 0.08 and 0.12.
        System.setProperty("max.ad.revenue", "0.04");
        AppActivity activity = startWithAds();
        for (int i = 0; i < 3; i++) {
            SdkManager.showInsertAd("window.onInsert");
            runFor(50);
        }
        // Traced per threshold: 0.01 is reached by each 0.04, three events; 0.05 only at 0.08, one
        // event; 0.1 at 0.12, one event; the second list's 0.1 also at 0.12, one event; 0.5 never.
        List<String> events = logs("FirebaseAnalytics");
        assertEquals(3, count(events, "logEvent: ad_impression "));
        assertEquals(3, count(events, "logEvent: Ad_Impression_Revenue "));
        assertEquals(3, count(events, "logEvent: Total_Ads_Revenue_001 "));
        assertEquals(1, count(events, "logEvent: Total_Ads_Revenue_005 "));
        assertEquals(1, count(events, "logEvent: Total_Ads_Revenue_01 "));
        assertEquals(1, count(events, "logEvent: iaap_revenue_0p1 "));
        assertEquals(0, count(events, "logEvent: iaap_revenue_0p5 "));

        // Sums left over: 0.01 and 0.1 were just reset to 0, and 0.05 holds the third impression's
        // 0.04; -1 as the default would show a missing key.
        SharedPreferences taichi = activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        assertEquals(0f, taichi.getFloat("TaichiTroasCache_0p01", -1f), 0f);
        assertEquals(0.04f, taichi.getFloat("TaichiTroasCache_0p05", -1f), 1e-6f);
        assertEquals(0f, taichi.getFloat("TaichiTroasCache_0p1", -1f), 0f);
        // In the second list 0.1 was reset after reaching 0.12, while 0.5 still holds all of 0.12.
        SharedPreferences iap = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE);
        assertEquals(0f, iap.getFloat("IapTroasCache_0p1", -1f), 0f);
        assertEquals(0.12f, iap.getFloat("IapTroasCache_0p5", -1f), 1e-6f);
    }

    @Test
    public void f_adjustGetsAdRevenueOnlyWhileNativeSendIsOn() throws Exception {
        System.setProperty("max.ad.revenue", "0.04");
        startWithAds();
        SdkManager.showInsertAd("window.onInsert");
        runFor(50);
        // Before the flag is set, no ad revenue reaches Adjust.
        assertEquals(0, count(logs("Adjust"), "trackAdRevenue: "));

        // The flag is read from the shared config, so setting it takes effect at the next
        // impression with no restart.
        PlatformManager.adjustConfig.IsNativeSendAdjust = true;
        SdkManager.showInsertAd("window.onInsert");
        runFor(50);
        // The line carries the 0.04 revenue, the insert-a unit from SetABtype, and the ad format
        // and unit id as partner parameters.
        assertEquals(1, count(logs("Adjust"), "trackAdRevenue: source applovin_max_sdk, revenue 0.04 USD, network StandIn, "
                + "unit insert-a, placement uuid, partner parameters {ad_format=INTERSTITIAL, ad_unit_id=insert-a}"));
    }

    /**
     * Makes each call once; the test holds if none throws and the activity is not finishing.
     */
    @Test
    public void g_deprecatedNativeAndIconCallsReachThePlatformWithoutError() throws Exception {
        AppActivity activity = startWithAds();
        SdkManager.preloadNativeAd();
        SdkManager.showNative();
        SdkManager.hideNative();
        SdkManager.showInterNative();
        SdkManager.hideInterNative();
        SdkManager.initIconAd("icon");
        SdkManager.showIconAd("icon", 0, 0);
        SdkManager.hideIconAd("icon");
        PlatformManager.requestPermission();
        PlatformManager.login(activity);
        PlatformManager.exit();
        PlatformManager.jumpLeisureSubject();
        PlatformManager.GetVerifiedInfo();
        PlatformManager.destroyAd();
        PlatformManager.initDanJiSDK(activity.getApplication(), null);
        PlatformManager.onDestroy();
        assertFalse(activity.isFinishing());
    }

    /**
     * Matches by prefix because each log line carries details after its fixed start.
     */
    private static int count(List<String> messages, String prefix) {
        return (int) messages.stream().filter(message -> message.startsWith(prefix)).count();
    }
}
