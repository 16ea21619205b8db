/*
 * Checks that SdkManager's static bridge reaches the review, analytics and attribution libraries,
 * reading what each one logs under its tag. It also checks what a launch from a notification does.
 */
package com.cocos.game;

import static com.cocos.game.GameHarness.await;
import static com.cocos.game.GameHarness.logs;
import static com.cocos.game.GameHarness.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 12, 13, 14 (the Adjust ids) and 20: review, analytics events, the adid and notification launches. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void scoreRequestsAndLaunchesTheReviewFlow() throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        SdkManager.score();
        runFor(20);
        // List equality means the review flow logs exactly these two steps, request then launch
        // with the activity.
        assertEquals(Arrays.asList("requestReviewFlow", "launchReviewFlow: AppActivity"), logs("PlayReview"));
    }

    @Test
    public void eventsReachFirebaseAdjustAndMaxAsTheCodeBuildsThem() {
        Robolectric.setupActivity(AppActivity.class);
        // With one argument the name also becomes the eventId value; with two, the first is both
        // the event name and the parameter key. AdjustEvent sets no revenue, so "revenue null" is
        // logged.
        SdkManager.FireBaseEvent("level_start");
        SdkManager.FireBaseEvent("level", "level_3");
        SdkManager.AdjustEvent("tok123");
        SdkManager.MaxEvent("purchase", Collections.singletonMap("sku", "coin"));
        // MaxEvent has a static map form and an instance key/value form, and both log trackEvent
        // under AppLovinSdk.
        new SdkManager().MaxEvent("tutorial", "step", "2");

        assertTrue(logs("FirebaseAnalytics").contains("logEvent: level_start {eventId=level_start}"));
        assertTrue(logs("FirebaseAnalytics").contains("logEvent: level {level=level_3}"));
        assertTrue(logs("Adjust").stream().anyMatch(m -> m.startsWith("trackEvent: event token tok123, revenue null")));
        assertTrue(logs("AppLovinSdk").contains("trackEvent: purchase {sku=coin}"));
        assertTrue(logs("AppLovinSdk").contains("trackEvent: tutorial {step=2}"));
    }

    @Test
    public void getAdidGivesTheAdidThatAdjustAssignedAtStart() {
        Robolectric.setupActivity(AppActivity.class);
        String started = logs("Adjust").stream().filter(m -> m.startsWith("initSdk: ")).findFirst().get();
        String adid = SdkManager.GetAdid();
        // The adid is 32 lowercase hex digits, the same value initSdk logged at start.
        assertTrue(adid.matches("[0-9a-f]{32}"));
        assertTrue(started.endsWith("adid " + adid));
    }

    @Test
    public void notificationLaunchLogsTheAbtypeEventAsksPermissionAndFetchesTheToken() throws Exception {
        // The extras build the event C1_0_0_daily_gift. The launch also asks for
        // POST_NOTIFICATIONS, and an FCM token of 32 hex digits is logged within two seconds.
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.cocos.game", AppActivity.class.getName())
                .putExtra("from_notification", "1").putExtra("game_enter", "daily_gift");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, intent).setup().get();
        assertTrue(logs("FirebaseAnalytics").contains("logEvent: C1_0_0_daily_gift {eventId=C1_0_0_daily_gift}"));
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.POST_NOTIFICATIONS));
        await(() -> logs("FCM").stream().anyMatch(m -> m.matches("[0-9a-f]{32}")), 2000);

        // A plain launch after it adds no daily_gift event, so the count stays at 1.
        Robolectric.setupActivity(AppActivity.class);
        assertEquals(1, logs("FirebaseAnalytics").stream().filter(m -> m.contains("daily_gift")).count());
    }
}
