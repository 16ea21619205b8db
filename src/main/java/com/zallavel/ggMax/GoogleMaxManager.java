/*
 * Implements the PlatformCommon contract on top of AppLovin MAX mediation, adding Adjust
 * attribution, Firebase Analytics and Messaging, the Google consent (UMP) flow and Play in-app
 * review. initParam loads ad unit IDs, the Adjust token and revenue thresholds from a bundled JSON
 * asset into PlatformManager's shared config objects. initSDK then opens the revenue preference
 * files, starts Adjust and Firebase, runs the consent check and initializes MAX, reporting back
 * through the caller's listener. initVideoAd, initInsertAd and initBanner each build one MAX ad
 * object whose listener forwards events to the caller and whose revenue listener logs Firebase
 * events, adds the revenue to per-threshold running totals and, when the native-send switch is on,
 * reports it to Adjust. SetABtype can replace the ad unit IDs before those init calls read them.
 */
package com.zallavel.ggMax;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds at most one rewarded, one interstitial and one banner object at a time; each init call
 * replaces the stored reference, and the show, load and hide methods act on whatever is stored
 * when they run.
 */
public class GoogleMaxManager implements PlatformCommon {
    /**
     * Static, so every instance shares it. initSDK sets it, and the rewarded revenue listener and
     * IsFromFireBaseNotice fetch it again. The interstitial and banner revenue listeners and both
     * FireBaseEvent methods use it as it stands, so initSDK must run before them.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Replaced by each initInsertAd call. The retry and reload code in its listener reads this
     * field at the moment it runs, so it always acts on the current interstitial.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    /**
     * Created by initBanner. loadBanner, showExistBanner and hideBanner all skip their work while
     * it is still null.
     */
    private MaxAdView BannerAd;

    public static AdjustAdRevenue adjustAdRevenue;
    public static Map<String, String> videoMap = new HashMap<String, String>();
    public static Map<String, String> insertMap = new HashMap<String, String>();

    /**
     * Counts consecutive interstitial load failures to size the backoff delay; a successful load
     * resets it to zero.
     */
    private int retryAttempt;

    /**
     * initTaiChi opens both preference files and their editors. They hold one running ad-revenue
     * total per threshold, and each revenue callback updates every key and then commits the editor
     * once.
     */
    private SharedPreferences taichiPref = null;
    private SharedPreferences.Editor taichiSharedPreferencesEditor = null;
    private SharedPreferences taichiPref2 = null;
    private SharedPreferences.Editor taichiSharedPreferencesEditor2 = null;

    /**
     * SetABtype sets this to true. Once it is set, initByJson leaves the three ad unit IDs
     * unchanged, so the IDs chosen by SetABtype survive a later asset load.
     */
    private boolean isInitAd = false;

    /**
     * Starts the services in a fixed order. initTaiChi comes first so the preference editors exist
     * before any revenue callback, and InitAdjust reads PlatformManager.adjustConfig.appToken, so
     * initParam must already have run. MAX is initialized only inside the consent callback, so ad
     * setup waits for the consent check. The notification permission request, the token fetch and
     * the notification-launch check run right after the consent request is issued and do not wait
     * for it.
     */
    @Override
    public void initSDK(SfAdConfig sfAdConfig, final Activity activity, final SfSdkInitListener sfSdkInitListener, final boolean isDebug) {
        initTaiChi(activity);
        // In debug mode a floating logcat view is attached to this activity.
        if (isDebug) {
            FloatLogcatView.getInstance().showInActivity(activity);
        }
        InitAdjust(activity, isDebug);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        isChinese(activity);
        // Both branches go on to initMaxSDK, so a refused or failed consent check still
        // initializes MAX. The caller's listener only ever hears onSucceed, once MAX reports that
        // it is initialized.
        UmpPop(activity, new SfSdkInitListener() {
            @Override
            public void onSucceed() {
                initMaxSDK(sfAdConfig, activity, sfSdkInitListener, isDebug);
            }

            @Override
            public void onFailed(String sfAdErrInfo) {
                initMaxSDK(sfAdConfig, activity, sfSdkInitListener, isDebug);
            }
        });
        askNotificationPermission(activity);
        getToken();
        IsFromFireBaseNotice(activity);
    }

    /**
     * Builds a MAX init configuration from the passed config's app key, with the mediation
     * provider set to "max". When the SDK reports it is ready, debug mode opens the mediation
     * debugger and the caller gets onSucceed. There is no failure branch, so the listener is
     * called only if this callback arrives.
     */
    private void initMaxSDK(SfAdConfig config, final Activity activity, final SfSdkInitListener sfSdkInitListener, final boolean isDebug) {
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(config.appKey, activity)
                .setMediationProvider("max").build();
        AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                if (isDebug) {
                    AppLovinSdk.getInstance(activity).showMediationDebugger();
                }
                sfSdkInitListener.onSucceed();
            }
        });
    }

    /**
     * The uuid global callback parameter is added before initSdk, so it is attached to what Adjust
     * sends from the start. The environment is sandbox in debug mode and production otherwise,
     * logging is verbose in both, and cost data is enabled in attribution.
     */
    private void InitAdjust(Activity activity, boolean isDebug) {
        Adjust.addGlobalCallbackParameter("uuid", UUIDUtil.GetUuid(activity));
        GetAdjustId(activity);
        // The token comes from initByJson; if the asset was missing, whatever
        // PlatformManager.adjustConfig already held is used.
        String appToken = PlatformManager.adjustConfig.appToken;
        String environment = isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(activity, appToken, environment);
        config.enableCostDataInAttribution();
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.initSdk(config);
    }

    /**
     * Asks Adjust for its device id asynchronously and caches it in DataCache under "Adid"
     * followed by the package name, for example Adidcom.example.game. The listener fires later, so
     * the entry stays unset until Adjust delivers the id.
     */
    @Override
    public void GetAdjustId(Activity activity) {
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                PlatformManager.DeBugLog("initSfSdk", "GetAdjustId" + adid);
                DataCache.getInstance().setString("Adid" + activity.getPackageName(), adid);
            }
        });
    }

    /**
     * Opens the two private preference files that hold the running revenue totals:
     * TaichiTroasCache for the thresholds array and IapTroasCache for thresholds2.
     */
    private void initTaiChi(Activity activity) {
        taichiPref = activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        taichiSharedPreferencesEditor = taichiPref.edit();
        taichiPref2 = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE);
        taichiSharedPreferencesEditor2 = taichiPref2.edit();
    }

    /**
     * Refreshes consent info with default parameters, then shows the consent form only when one is
     * required. After the form step the result comes from canRequestAds rather than from the form
     * error, so a form that failed to show still counts as success if earlier consent allows ads.
     * A failed info update goes straight to onFailed with its message.
     */
    private void UmpPop(Activity activity, SfSdkInitListener listener) {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInformation.requestConsentInfoUpdate(activity, params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        if (consentInformation.canRequestAds()) {
                            listener.onSucceed();
                        } else {
                            // The message says consent was not obtained and ads may not be
                            // requested; initSDK still goes on to initialize MAX on this branch.
                            listener.onFailed("未获取同意，禁止请求广告");
                        }
                    });
                },
                formError -> {
                    String errorLog = formError.getMessage();
                    Log.e("UmpPoperror", errorLog);
                    listener.onFailed(errorLog);
                });
    }

    /**
     * Loads the JSON asset into the shared config, then builds storage key names from the package
     * name. For the package com.example.game, VideoCountNum becomes com.example.game, VideoCountIM
     * becomes com.example.game_IM and RepayStep becomes com.example.gameRepayDataRepayStep. Must
     * run before initSDK, because InitAdjust reads the appToken set here.
     */
    @Override
    public void initParam(Context context) {
        initByJson(context);

        String prefix = context.getPackageName();

        PlatformManager.saveKey.VideoCountNum = prefix;
        PlatformManager.saveKey.VideoCountIM = prefix + "_IM";

        PlatformManager.saveKey.RepayDataProductId = prefix + "RepayDataProductId";
        PlatformManager.saveKey.RepayDataPrice = prefix + "RepayDataPrice";
        PlatformManager.saveKey.RepayDataOrderId = prefix + "RepayDataOrderId";
        PlatformManager.saveKey.RepayDataCurrencyCode = prefix + "RepayDataCurrencyCode";
        PlatformManager.saveKey.RepayDataPurchaseToken = prefix + "RepayDataPurchaseToken";

        PlatformManager.saveKey.RepayStep = prefix + "RepayDataRepayStep";
        PlatformManager.saveKey.PayProfile = prefix + "RepayDataPayProfile";
    }

    /**
     * Reads SfParamJson.json from assets and takes every setting from the first element of its
     * "Excel" array. A missing asset is only logged and leaves the shared config as it was. Any
     * parse problem, including a missing or empty Excel array or a missing Taichi or AllTaichi
     * array, is rethrown as a RuntimeException and stops the caller.
     */
    private void initByJson(Context context) {

        String jsonStr = JsonReaderUtils.readAssetsJson(context, "SfParamJson.json");

        if (jsonStr != null) {
            try {
                JSONObject jsonObject = JSON.parseObject(jsonStr);
                JSONArray jsonArray = jsonObject.getJSONArray("Excel");
                JSONObject excelItem = jsonArray.getJSONObject(0);
                DeBugLog("jsonStr", "解析结果：" + "excelItem=" + excelItem);

                String jsonAppKey = excelItem.getString("appKey");
                String jsonRewardId = excelItem.getString("RewardId");
                String jsonInsertId = excelItem.getString("InsertId");
                String jsonBannerId = excelItem.getString("BannerId");
                String jsonPurchase = excelItem.getString("purchase");
                String jsonAppName = excelItem.getString("appName");
                String jsonAppToken = excelItem.getString("appToken");
                String CrashReport = excelItem.getString("CrashReport");
                JSONArray taichiArray = excelItem.getJSONArray("Taichi");
                JSONArray allTaichiArray = excelItem.getJSONArray("AllTaichi");

                PlatformManager.sfAdConfig.appName = jsonAppName;
                PlatformManager.sfAdConfig.appKey = jsonAppKey;
                // Ad unit IDs from the asset apply only if SetABtype has not run yet; appName and
                // appKey are always taken from the asset.
                if (!isInitAd) {
                    PlatformManager.sfAdConfig.RewardId = jsonRewardId;
                    PlatformManager.sfAdConfig.InsertId = jsonInsertId;
                    PlatformManager.sfAdConfig.bannerId = jsonBannerId;
                }

                // The arrays are sized to match the JSON lists, so an empty Taichi list gives a
                // zero-length array and the revenue listeners then run no threshold loop for it.
                // Each entry is read as a float; for example [0.01, 0.05] becomes {0.01f, 0.05f}.
                PlatformManager.sfAdConfig.thresholds = new float[taichiArray.size()];
                PlatformManager.sfAdConfig.thresholds2 = new float[allTaichiArray.size()];

                for (int i = 0; i < taichiArray.size(); i++) {
                    PlatformManager.sfAdConfig.thresholds[i] = taichiArray.getFloat(i);
                }
                for (int i = 0; i < allTaichiArray.size(); i++) {
                    PlatformManager.sfAdConfig.thresholds2[i] = allTaichiArray.getFloat(i);
                }

                // InitAdjust later reads appToken from here; purchase and CrashReport are stored
                // for other parts of PlatformManager.
                PlatformManager.adjustConfig.appToken = jsonAppToken;
                PlatformManager.adjustConfig.purchase = jsonPurchase;
                PlatformManager.commonConfig.CrashReport = CrashReport;

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            DeBugLog("jsonStr","错误，请将SfParamJson正确放入工程内");
        }
    }

    /**
     * Reads the same settings from sf_param.xml with a pull parser. Each text event is stored
     * under the most recent start tag, and END_TAG clears that tag. Fields are copied into the
     * shared config only after the whole document has parsed, so a read or parse failure is just
     * logged and leaves the config as it was. This path sets no bannerId or thresholds2 and does
     * not check isInitAd.
     */
    private void initByXml(Context context) {
        String appName = null;
        String appKey = null;
        String rewardId = null;
        String insertId = null;
        String appToken = null;
        String purchase = null;
        String taichi = null;
        String CrashReport = null;

        try {
            InputStream inputStream = context.getAssets().open("sf_param.xml");
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "UTF-8");

            int eventType = parser.getEventType();
            String currentTag = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = parser.getName();
                        break;
                    case XmlPullParser.TEXT:
                        if (currentTag != null) {
                            // Values are trimmed, so <appKey> abc </appKey> yields "abc".
                            String value = parser.getText().trim();
                            switch (currentTag) {
                                case "appName":
                                    appName = value;
                                    break;
                                case "appKey":
                                    appKey = value;
                                    break;
                                case "RewardId":
                                    rewardId = value;
                                    break;
                                case "InsertId":
                                    insertId = value;
                                    break;
                                case "appToken":
                                    appToken = value;
                                    break;
                                case "purchase":
                                    purchase = value;
                                    break;
                                case "Taichi":
                                    taichi = value;
                                    break;
                                case "CrashReport":
                                    CrashReport = value;
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing the tag here means whitespace between elements is not stored
                        // under the element that just closed.
                        currentTag = null;
                        break;
                }
                eventType = parser.next();
            }
            inputStream.close();

            // 赋值到 config 对象
            PlatformManager.sfAdConfig.appName = appName;
            PlatformManager.sfAdConfig.appKey = appKey;
            PlatformManager.sfAdConfig.RewardId = rewardId;
            PlatformManager.sfAdConfig.InsertId = insertId;
            PlatformManager.adjustConfig.appToken = appToken;
            PlatformManager.adjustConfig.purchase = purchase;
            PlatformManager.commonConfig.CrashReport = CrashReport;
            // 如果有 taichi 字段，解析成 float[]
            if (taichi != null && !taichi.isEmpty()) {
                String[] parts = taichi.split(",");
                PlatformManager.sfAdConfig.thresholds = new float[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    PlatformManager.sfAdConfig.thresholds[i] = Float.parseFloat(parts[i].trim());
                }
            }

        } catch (Exception e) {
            DeBugLog("xmlConfig", "XML解析失败: " + e.getMessage());
        }
    }

    /**
     * Gets the rewarded ad for the current RewardId, wires up its events and revenue reporting,
     * and starts the first load. SetABtype and initByJson both write RewardId, so whichever ran
     * last before this call decides the ad unit.
     */
    @Override
    public void initVideoAd(Activity activity, float x, float y, boolean isPortrait, final SfRewardVideoListener sfRewardVideoListener) {
        // The application context is passed here; the activity is supplied later, at show time.
        this.rewardedAd = MaxRewardedAd.getInstance(PlatformManager.sfAdConfig.RewardId, activity.getApplicationContext());

        this.rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(final MaxAd ad, final MaxReward reward) {
                DeBugLog("initVideoAd", "Rewarded user: " + reward.getAmount() + " " + reward.getLabel());
                sfRewardVideoListener.onVideoAdReward();
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
                sfRewardVideoListener.onVideoAdLoaded();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                sfRewardVideoListener.onVideoAdShow();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            // Load failures and display failures both arrive as onVideoAdFailed with the
            // MaxError's string form, so the caller cannot tell them apart by callback.
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DeBugLog("initVideoAd", "onAdLoadFailed" + error);
                sfRewardVideoListener.onVideoAdFailed(String.valueOf(error));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                DeBugLog("initVideoAd", "onAdDisplayFailed" + error);
                sfRewardVideoListener.onVideoAdFailed(String.valueOf(error));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}
        });

        // Runs once for each paid impression. The interstitial and banner use the same sequence:
        // Firebase impression events, then the per-threshold running totals, then Adjust revenue,
        // which is sent only if HttpPost lets it through.
        this.rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Ad revenue paid. Use this callback to track user revenue.
                // Miscellaneous data
                double revenue = ad.getRevenue();
                // The country code is taken from the SDK configuration and appears only in the
                // logged body string.
                String cc = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                String network = ad.getNetworkName();
                String unitid = ad.getAdUnitId();
                String uuid = UUIDUtil.GetUuid(activity);

                // body is only written to the debug log. requestBody is passed to HttpPost, which
                // in this class decides only on the IsNativeSendAdjust switch.
                String body = "{\"ad_unit_id\":" + unitid
                        + "\"network\":" + network
                        + "\"cc\":" + cc
                        + "\"all_revenue\":" + revenue
                        + "\"package_name\":" + activity.getPackageName()
                        + "}";
                String requestBody = "ad_unit_id=" + unitid + "&uuid=" + uuid + "&all_revenue=" + revenue + "&package_name=" + activity.getPackageName();

                DeBugLog("Revenue", "Revenue body: " + body);

                // The instance is fetched again here, so this listener does not depend on initSDK
                // having set the static field first.
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");//聚合平台
                bundle.putString("ad_source", ad.getNetworkName());//子平台（adcolony, admob, facebook 等）
                bundle.putString("ad_format", ad.getFormat().getLabel());//广告投放形式，MREC, Banner 等
                bundle.putString("ad_unit_name", ad.getAdUnitId());//广告单元 ID
                bundle.putDouble("value", revenue);//以 USD 计价的广告价值
                bundle.putString("currency", "USD");//所有广告收入值均为 USD
                // Both events are logged with the same bundle, so they carry identical parameters
                // and the same value.
                mFirebaseAnalytics.logEvent("ad_impression", bundle);
                mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

                // Each threshold keeps its own running total. With threshold 0.01 the key is
                // TaichiTroasCache_0p01 and the event name is Total_Ads_Revenue_001. If 0.007 is
                // stored and this ad pays 0.004, the new total of 0.011 reaches the threshold, so
                // the event is logged with value 0.011 and the stored total resets to 0. Below the
                // threshold the sum is written back instead.
                for (float threshold : PlatformManager.sfAdConfig.thresholds) {
                    String key = "TaichiTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref.getFloat(key, 0f);
                    // The double revenue is added and then narrowed to float, so totals keep float
                    // precision; the stored value is the starting point for the next callback.
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "Total_Ads_Revenue_" + String.valueOf(threshold).replace(".", "");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor.putFloat(key, newRevenue);
                    }
                }
                // commit writes synchronously on the callback's thread, once after the loop, so
                // all threshold keys are saved together.
                taichiSharedPreferencesEditor.commit();

                // The same accumulation runs for thresholds2 in the second file, but here the
                // event name keeps the p: threshold 0.05 gives the key IapTroasCache_0p05 and the
                // event iaap_revenue_0p05.
                for (float threshold : PlatformManager.sfAdConfig.thresholds2) {
                    String key = "IapTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref2.getFloat(key, 0f);
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "iaap_revenue_" + String.valueOf(threshold).replace(".", "p");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor2.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor2.putFloat(key, newRevenue);
                    }
                }
                taichiSharedPreferencesEditor2.commit();

                // HttpPost calls onSucceed only when IsNativeSendAdjust is on, so Adjust revenue
                // is tracked only then; on the other branch the failure is just logged.
                HttpPost(activity, requestBody, 5, new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        // Builds the Adjust revenue record with source applovin_max_sdk and the
                        // ad's revenue in USD, network, unit and placement, and adds the format
                        // and unit id as partner parameters.
                        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                        adRevenue.setRevenue(ad.getRevenue(), "USD");
                        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                        DeBugLog("Adjust", "onAdRevenuePaid: " + ad.getPlacement());
                        adRevenue.setAdRevenuePlacement(ad.getPlacement());
                        adRevenue.addPartnerParameter("ad_format", ad.getFormat().getLabel());
                        adRevenue.addPartnerParameter("ad_unit_id", ad.getAdUnitId());
                        Adjust.trackAdRevenue(adRevenue);
                    }

                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFailed(String sfAdErrInfo) {
                        DeBugLog("Revenue", "onFailed: " + sfAdErrInfo);
                    }
                });
            }
        });

        // Starts the first load; the caller learns the outcome through onVideoAdLoaded or
        // onVideoAdFailed.
        this.rewardedAd.loadAd();

    }

    /**
     * Creates a new interstitial for the current InsertId on every call, wires up its events,
     * reloads and revenue reporting, and loads the first ad. The listener keeps an ad loading: it
     * reloads after the ad is closed, after a failed display, and with growing delays after a
     * failed load.
     */
    @Override
    public void initInsertAd(final float x, final float y, final Activity activity, final SfInsertAdListener sfInsertAdListener) {

        this.interstitialAd = new MaxInterstitialAd(PlatformManager.sfAdConfig.InsertId, activity.getApplicationContext());
        this.interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                DeBugLog("interstitialAd", "onAdLoaded: ");
                sfInsertAdListener.onAdLoaded();
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                // Reset retry attempt
                retryAttempt = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                DeBugLog("interstitialAd", "onAdDisplayed: ");
                sfInsertAdListener.onAdDisplayed();
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                DeBugLog("interstitialAd", "onAdHidden: ");
                // Interstitial ad is hidden. Pre-load the next ad
                interstitialAd.loadAd();
                sfInsertAdListener.onAdHidden();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                DeBugLog("interstitialAd", "onAdClicked: ");
                sfInsertAdListener.onAdClicked();
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DeBugLog("interstitialAd", "onAdLoadFailed: ");

                // Interstitial ad failed to load; retry with exponentially higher delays up to 64 seconds
                retryAttempt++;
                // The delay is 2^min(6, attempts) seconds: attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 or later waits the 64 s cap.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                // Posted to the main looper. The lambda reads the interstitialAd field when it
                // runs, so if initInsertAd was called again in the meantime, the newer
                // interstitial is the one that reloads.
                new Handler(Looper.getMainLooper()).postDelayed(() -> interstitialAd.loadAd(), delayMillis);

                sfInsertAdListener.onAdLoadFailed();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                DeBugLog("interstitialAd", "onAdDisplayFailed: ");
                // Interstitial ad failed to display. Load the next ad.
                interstitialAd.loadAd();
            }
        });

        // Same revenue handling as the rewarded listener, except that it uses the static Firebase
        // instance directly and does nothing when HttpPost fails; it needs initSDK to have set
        // mFirebaseAnalytics.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Ad revenue paid. Use this callback to track user revenue.

                // Miscellaneous data
                double revenue = ad.getRevenue();
                String cc = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                String network = ad.getNetworkName();
                String unitid = ad.getAdUnitId();
                String uuid = UUIDUtil.GetUuid(activity);

                String body = "{\"ad_unit_id\":" + unitid
                        + "\"network\":" + network
                        + "\"cc\":" + cc
                        + "\"all_revenue\":" + revenue
                        + "\"package_name\":" + activity.getPackageName()
                        + "}";
                String requestBody = "ad_unit_id=" + unitid + "&uuid=" + uuid + "&all_revenue=" + revenue + "&package_name=" + activity.getPackageName();

                DeBugLog("Revenue", "Revenue body: " + body);

                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");//聚合平台
                bundle.putString("ad_source", ad.getNetworkName());//子平台（adcolony, admob, facebook 等）
                bundle.putString("ad_format", ad.getFormat().getLabel());//广告投放形式，MREC, Banner 等
                bundle.putString("ad_unit_name", ad.getAdUnitId());//广告单元 ID
                bundle.putDouble("value", revenue);//以 USD 计价的广告价值
                bundle.putString("currency", "USD");//所有广告收入值均为 USD
                mFirebaseAnalytics.logEvent("ad_impression", bundle);
                mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

                // Uses the same keys and files as the rewarded and banner listeners, so all three
                // ad formats add into one shared running total per threshold.
                for (float threshold : PlatformManager.sfAdConfig.thresholds) {
                    String key = "TaichiTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref.getFloat(key, 0f);
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "Total_Ads_Revenue_" + String.valueOf(threshold).replace(".", "");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor.putFloat(key, newRevenue);
                    }
                }
                taichiSharedPreferencesEditor.commit();

                for (float threshold : PlatformManager.sfAdConfig.thresholds2) {
                    String key = "IapTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref2.getFloat(key, 0f);
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "iaap_revenue_" + String.valueOf(threshold).replace(".", "p");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor2.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor2.putFloat(key, newRevenue);
                    }
                }
                taichiSharedPreferencesEditor2.commit();

                HttpPost(activity, requestBody, 5, new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                        adRevenue.setRevenue(ad.getRevenue(), "USD");
                        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                        DeBugLog("Adjust", "onAdRevenuePaid: " + ad.getPlacement());
                        adRevenue.setAdRevenuePlacement(ad.getPlacement());
                        adRevenue.addPartnerParameter("ad_format", ad.getFormat().getLabel());
                        adRevenue.addPartnerParameter("ad_unit_id", ad.getAdUnitId());
                        Adjust.trackAdRevenue(adRevenue);
                    }

                    @Override
                    public void onFailed(String sfAdErrInfo) {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
        });
        // Load the first ad
        this.interstitialAd.loadAd();
    }

    /**
     * Creates the banner view for PlatformManager.sfAdConfig.bannerId, wires up its events and
     * revenue reporting, and attaches it to the activity's content view at the top or the bottom.
     * It does not start a load; loadBanner does that.
     */
    @Override
    public void initBanner(final String bannerId, final boolean bannerBottom, final boolean top, final Integer x, final Integer y, final int width, final int height, final Activity activity, final SfBannerListener sfBannerListener) {
        this.BannerAd = new MaxAdView(PlatformManager.sfAdConfig.bannerId, activity.getApplicationContext());
        this.BannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                DeBugLog("BannerAd", "onAdLoaded: ");
                // Banner ad is ready to be shown.
                sfBannerListener.onBannerLoaded();
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                DeBugLog("BannerAd", "onAdDisplayed: ");
                sfBannerListener.onBannerDisplay();
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                DeBugLog("BannerAd", "onAdHidden: ");
                sfBannerListener.onBannerHidden();
            }

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {}

            @Override
            public void onAdExpanded(final MaxAd maxAd) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                DeBugLog("BannerAd", "onAdClicked: ");
                sfBannerListener.onBannerClicked();
            }

            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError) {
                DeBugLog("BannerAd", "onAdLoadFailed: ");
                // The caller receives the ad unit id string as the failure info, not the MaxError.
                sfBannerListener.onBannerFailed(s);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                DeBugLog("BannerAd", "onAdDisplayFailed: ");
                // A display failure reloads the banner at once and is not passed on to the caller.
                BannerAd.loadAd();
            }
        });

        // Same revenue handling and shared threshold totals as the other two ad formats.
        this.BannerAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Ad revenue paid. Use this callback to track user revenue.
                // Miscellaneous data
                double revenue = ad.getRevenue();
                String cc = AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode();
                String network = ad.getNetworkName();
                String unitid = ad.getAdUnitId();
                String uuid = UUIDUtil.GetUuid(activity);

                String body = "{\"ad_unit_id\":" + unitid
                        + "\"network\":" + network
                        + "\"cc\":" + cc
                        + "\"all_revenue\":" + revenue
                        + "\"package_name\":" + activity.getPackageName()
                        + "}";
                String requestBody = "ad_unit_id=" + unitid + "&uuid=" + uuid + "&all_revenue=" + revenue + "&package_name=" + activity.getPackageName();

                DeBugLog("Revenue", "Revenue body: " + body);

                Bundle bundle = new Bundle();
                bundle.putString("ad_platform", "appLovin");//聚合平台
                bundle.putString("ad_source", ad.getNetworkName());//子平台（adcolony, admob, facebook 等）
                bundle.putString("ad_format", ad.getFormat().getLabel());//广告投放形式，MREC, Banner 等
                bundle.putString("ad_unit_name", ad.getAdUnitId());//广告单元 ID
                bundle.putDouble("value", revenue);//以 USD 计价的广告价值
                bundle.putString("currency", "USD");//所有广告收入值均为 USD
                mFirebaseAnalytics.logEvent("ad_impression", bundle);
                mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

                for (float threshold : PlatformManager.sfAdConfig.thresholds) {
                    String key = "TaichiTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref.getFloat(key, 0f);
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "Total_Ads_Revenue_" + String.valueOf(threshold).replace(".", "");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor.putFloat(key, newRevenue);
                    }
                }
                taichiSharedPreferencesEditor.commit();

                for (float threshold : PlatformManager.sfAdConfig.thresholds2) {
                    String key = "IapTroasCache_" + String.valueOf(threshold).replace(".", "p");
                    float oldRevenue = taichiPref2.getFloat(key, 0f);
                    float newRevenue = (float) (oldRevenue + revenue);

                    if (newRevenue >= threshold) {
                        Bundle bundleTotal = new Bundle();
                        bundleTotal.putDouble("value", newRevenue);
                        bundleTotal.putString("currency", "USD");
                        String eventName = "iaap_revenue_" + String.valueOf(threshold).replace(".", "p");
                        mFirebaseAnalytics.logEvent(eventName, bundleTotal);
                        taichiSharedPreferencesEditor2.putFloat(key, 0f);
                    } else {
                        taichiSharedPreferencesEditor2.putFloat(key, newRevenue);
                    }
                }
                taichiSharedPreferencesEditor2.commit();

                HttpPost(activity, requestBody, 5, new SfAdInitListener() {
                    @Override
                    public void onSucceed() {
                        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
                        adRevenue.setRevenue(ad.getRevenue(), "USD");
                        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
                        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
                        DeBugLog("Adjust", "onAdRevenuePaid: " + ad.getPlacement());
                        adRevenue.setAdRevenuePlacement(ad.getPlacement());
                        adRevenue.addPartnerParameter("ad_format", ad.getFormat().getLabel());
                        adRevenue.addPartnerParameter("ad_unit_id", ad.getAdUnitId());
                        Adjust.trackAdRevenue(adRevenue);
                    }

                    @Override
                    public void onFailed(String sfAdErrInfo) {
                    }

                    @Override
                    public void onClose() {
                    }
                });
            }
        });
        // width and height go straight into the FrameLayout params in pixels; the banner's
        // position is set by gravity alone.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        // When top is true the banner sits at the top of the content view; otherwise it sits at
        // the bottom.
        if (top) {
            params.gravity = Gravity.TOP;
        } else {
            params.gravity = Gravity.BOTTOM;
        }
        // View changes must happen on the UI thread, so the banner is styled and attached there
        // even when initBanner is called from another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BannerAd.setLayoutParams(params);
                // Set background or background color for banners to be fully functional.
                BannerAd.setBackgroundColor(Color.TRANSPARENT);

                // android.R.id.content is the activity's content root, so the banner is drawn over
                // the app's own layout at the chosen edge.
                ViewGroup rootView = activity.findViewById(android.R.id.content);
                System.out.println("Banner rootView type = " + rootView.getClass().getSimpleName());
                rootView.addView(BannerAd); // 使用原生ViewGroup
            }
        });
    }

    /*--------------------------------------------------------
        收入上报开关，参数为：当前context，请求体，重试次数，回调
        IsNativeSendAdjust 关闭时回调失败，否则直接回调成功
     -------------------------------------------------------*/
    public void HttpPost(final Activity activity, String requestBody, int n, final SfAdInitListener sfAdInitListener) {
        if (!PlatformManager.adjustConfig.IsNativeSendAdjust) {
            sfAdInitListener.onFailed("强制关闭AdJust上传");
            return;
        }

        // Success is reported synchronously on the calling thread, so the Adjust tracking in each
        // revenue listener runs inside the revenue callback itself.
        sfAdInitListener.onSucceed();
    }

    /**
     * Polls a status endpoint until it lists this package, with a limited number of tries. n is
     * decremented before each try, so n=5 gives four requests, made with 4, 3, 2 and 1 tries left,
     * and the next call finds 0 and reports onFailed. Each request runs on a new thread 1 s after
     * the call, and a failed response schedules the next call 5 s later, so callbacks arrive off
     * the main thread.
     */
    public void HttpIsS2S(final Activity activity, int n, final SfAdInitListener callback) {
        if (--n <= 0) {
            callback.onFailed("校验失败");
        } else {
            final int finalN = n;

            Thread t = new Thread(new Runnable() {
                public void run() {
                    System.out.println("Revenue body2: ");

                    String token = "YOUR_S2S_TOKEN";
                    String apps = activity.getPackageName();

                    // The sf.s2s.status.url system property, when set, replaces the default status
                    // URL.
                    String url = System.getProperty("sf.s2s.status.url", "http://203.0.113.10:8082/impression/app/status");

                    String fullUrl = url + "?" + "token=" + token + "&apps=" + apps;

                    // 日志中不输出 token
                    DeBugLog("Revenue POST", url + "?" + "apps=" + apps);

                    String result = HttpUrlConnectionUtil.doGet(fullUrl);

                    System.out.println("Revenue POST JSON响应：" + result);

                    JSONObject data = null;
                    // A null or empty result gives a null response, which counts as a failure and
                    // leads to a retry.
                    JSONObject response = JSON.parseObject(result);
                    if (response != null)
                        data = JSON.parseObject(response.getString("data"));

                    String code = null;
                    if (response != null)
                        code = response.getString("code");
                    // Success needs code "1", a non-null data object and a non-null entry under
                    // this package name; the entry's value is not checked. For example, code "1"
                    // with data {"com.example.game": 1} succeeds.
                    if (code != null && code.equals("1")) {
                        // A code of 1 with no data fails at once without a retry; only a missing
                        // response or a code other than 1 is retried.
                        if (data == null) {
                            callback.onFailed("校验失败1");
                            return;
                        }

                        String packageStatus = data.getString(activity.getPackageName());

                        if (packageStatus != null) {
                            System.out.println("IsS2S");
                            callback.onSucceed();
                        } else {
                            callback.onFailed("校验失败2");
                        }
                    } else {
                        System.out.println("Revenue fail 重试次数" + finalN);
                        // Each retry uses a one-shot Timer that cancels itself inside its task, so
                        // the timer thread ends after that single run.
                        final Timer retryTimer = new Timer();
                        retryTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                retryTimer.cancel();
                                HttpIsS2S(activity, finalN, callback);
                            }
                        }, 5000);
                    }
                }
            });

            // The first request also waits on a one-shot Timer, 1 s, before the worker thread
            // starts.
            final Timer startTimer = new Timer();
            startTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    startTimer.cancel();
                    t.start();
                }
            }, 1000);
        }
    }

    /**
     * Shows the ad only when a rewarded ad exists and reports ready; otherwise the caller gets
     * onVideoAdFailed("UnShowVideoAd") at once. After showing, events go to the listener given to
     * initVideoAd, and the id sent with showAd comes from UUIDUtil.
     */
    @Override
    public void showVideoAd(final Activity activity, String uuid, final SfRewardVideoListener sfRewardVideoListener) {
        if (this.rewardedAd != null && this.rewardedAd.isReady()) {
            DeBugLog("showVideoAd", "showVideoAd: ");
            String deviceUuid = UUIDUtil.GetUuid(activity);
            this.rewardedAd.showAd("uuid", deviceUuid, activity);
        } else {

            sfRewardVideoListener.onVideoAdFailed("UnShowVideoAd");
            DeBugLog("showVideoAd", "UnShowVideoAd: ");
        }
    }

    /**
     * The listener passed here hears only the not-ready failure; once the ad is shown, its events
     * arrive through the listener given to initInsertAd.
     */
    @Override
    public void showInsertAd(final Activity activity, String uuid, final SfInsertAdListener sfInsertAdListener) {
        if (this.interstitialAd != null && this.interstitialAd.isReady()) {
            DeBugLog("showInsertAd", "showInsertAd: ");
            String deviceUuid = UUIDUtil.GetUuid(activity);
            this.interstitialAd.showAd("uuid", deviceUuid, activity);
        } else {
            sfInsertAdListener.onFailed("interstitialAd is not Ready");
        }
    }

    /**
     * Starts or repeats a banner load; does nothing until initBanner has created the view.
     */
    @Override
    public void loadBanner(final Activity activity) {
        if (BannerAd != null) {
            BannerAd.loadAd();
        }
    }

    /**
     * Makes the banner visible and restarts auto-refresh together on the UI thread, undoing
     * hideBanner.
     */
    @Override
    public void showExistBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (BannerAd != null) {
                    BannerAd.setVisibility(View.VISIBLE);
                    BannerAd.startAutoRefresh();
                }
            }
        });
    }

    @Override
    public void hideBanner(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops refreshing and sets the view to GONE, so a hidden banner takes up no
                // layout space and requests no new ads until showExistBanner.
                if (BannerAd != null) {
                    BannerAd.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    BannerAd.stopAutoRefresh();
                    BannerAd.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void exit(Activity activity) {
    }

    @Override
    public void resizeBanner(int x, int y, int width, int height) {
    }

    @Override
    public void destroyAd() {
    }

    @Override
    public void Login(Context context) {
    }

    /**
     * The event name is also sent as the eventId parameter. A null name is logged and dropped
     * before anything reaches Firebase.
     */
    @Override
    public void FireBaseEvent(String event) {
        DeBugLog("FireBaseEvent", "------------onEventObject------------ eventId" + "-----------" + event);
        Bundle bundle = new Bundle();
        bundle.putString("eventId", event);
        if (event == null) {
            DeBugLog("FireBaseEvent", "value Null");
            return;
        }

        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * The value goes under a parameter with the same name as the event, so ("level_end", "3") logs
     * the event level_end with level_end=3. Needs mFirebaseAnalytics to have been set by initSDK.
     */
    @Override
    public void FireBaseEvent(String eventFireBase, String value) {
        DeBugLog("FireBaseEvent", "------------onEventObject------------ " + eventFireBase + "-----------" + value);
        Bundle bundle = new Bundle();
        bundle.putString(eventFireBase, value);

        mFirebaseAnalytics.logEvent(eventFireBase, bundle);
    }

    /**
     * Sends the event token to Adjust with no parameters or revenue attached.
     */
    @Override
    public void AdjustEvent(String event) {
        Adjust.trackEvent(new AdjustEvent(event));
    }

    /**
     * Passes the name and string parameters to the MAX event service of the SDK instance for this
     * activity.
     */
    @Override
    public void MaxEvent(Activity activity,String eventname, Map<String, String> params) {
        AppLovinSdk.getInstance(activity).getEventService().trackEvent(eventname, params);
    }

    /**
     * Runs the IP-based check only when the network is connected and an IP was found. The result
     * is only written to the debug log.
     */
    private void isChinese(Activity activity) {
        // 初始化工具类
        ChineseUserChecker checker = new ChineseUserChecker(activity);
        // 结合IP判断
        if (NetWorkUtils.isNetworkConnected(activity)) {
            // 通过NetWorkUtils获取当前IP
            String ip = NetWorkUtils.getIPAddress(activity);
            DeBugLog("ChineseUserChecker", "当前IP: " + ip);
            if (ip != null) {
                checker.checkWithIp(ip, new ChineseUserChecker.OnCheckResultListener() {
                    @Override
                    public void onResult(boolean isChinese) {
                        DeBugLog("ChineseUserChecker", "结合IP判断是否为中国用户: " + isChinese);
                    }
                });
            }
        } else {
            DeBugLog("ChineseUserChecker", "网络未连接处理");
        }
    }

    /**
     * The native, float-icon and inter-native ad methods do nothing in this implementation, so the
     * listeners passed to them are never called.
     */
    @Override
    public void showNative(Activity activity, SfAdInitListener listener) {
    }

    @Override
    public void initNative(Activity activity, String nId, @Nullable ViewGroup nParent) {
    }

    @Override
    public void hideNative(Activity activity) {
    }

    @Override
    public void showFloatIconAd(final Activity activity, String id, int width, int height) {
    }

    @Override
    public void hideFloatIconAd(String id) {
    }

    @Override
    public void initFloatIconAd(Activity activity, String iconAd) {
    }

    /**
     * Writes to logcat at debug level only while PlatformManager.sfAdConfig.isDebug is true, with
     * "---" appended to the tag, so Revenue becomes Revenue---. The Log and System.out calls
     * elsewhere in this class do not go through this check.
     */
    @Override
    public void DeBugLog(String key, String Text) {
        if (PlatformManager.sfAdConfig.isDebug) {
            Log.d(key + "---", Text);
        }
    }

    /**
     * The lifecycle hooks do nothing here, so the MAX ad objects are not paused, resumed or
     * destroyed along with the activity.
     */
    @Override
    public void onDestory(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    /**
     * Requests a review flow from Play and launches it if the request succeeds. The launch result
     * is not observed, and Play decides whether a dialog actually appears, so the caller gets no
     * signal either way.
     */
    @Override
    public void score(final Activity activity) {
        DeBugLog("score", "score:init ");
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                PlatformManager.DeBugLog("score", "score:isSuccessful ");
                // The ReviewInfo is read only on success and passed straight to launchReviewFlow
                // with the same activity.
                ReviewInfo reviewInfo = task.getResult();

                manager.launchReviewFlow(activity, reviewInfo);
            } else {
                // There was some problem, log or handle the error code.
                DeBugLog("score", "score:unSuccessful ");
                int reviewErrorCode = ((ReviewException) task.getException()).getErrorCode();
            }
        });
    }

    /**
     * 弹出通知权限对话框
     */
    private void askNotificationPermission(final Activity activity) {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asks only when the permission is not yet granted, using request code 100; the user's
            // answer comes back through the activity's permission-result callback.
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 100);
            }
        }
    }

    /**
     * 获取FireBase的token
     */
    public void getToken() {
        // Fetches the FCM registration token asynchronously and only logs it; a failure is logged
        // with its exception and is not retried.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCM", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d("FCM", token);
                    }
                });
    }

    /**
     * 检测是否从FireBaseNotice跳转过来
     */
    public void IsFromFireBaseNotice(final Activity activity) {
        // The extras come from the activity's current intent, so a notification tap is detected
        // only when initSDK runs on the activity that the notification opened.
        Bundle extras = activity.getIntent().getExtras();
        Log.d("FCM","IsFromFireBaseNotice: "+extras);
        // The event name is the stored abtype with dots turned into underscores, followed by the
        // game_enter extra. With abtype "B.2_" saved by SetABtype and game_enter "level3", the
        // event is B_2_level3. Until SetABtype stores a value, the default C1_0_0_ prefix is used.
        String abType = DataCache.getInstance().getString("abtype", "C1_0_0_");
        if (abType != null) {
            abType = abType.replace(".", "_");
        }
        Log.d("FCM","IsFromFireBaseNotice: abtype "+abType);
        if(extras != null){
            Log.d("FCM","IsFromFireBaseNotice: from_notification "+extras.containsKey("from_notification"));
        }
        // Only the presence of from_notification is checked, not its value.
        if(extras != null &&extras.containsKey("from_notification")){
            Log.d("FCM","IsFromFireBaseNotice: game_enter"+extras.getString("game_enter"));
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle = new Bundle();
            String event = abType + extras.getString("game_enter");
            bundle.putString("eventId", event);
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    /**
     * Does nothing here; the notification permission is requested during initSDK instead.
     */
    @Override
    public void requestPermission(Activity activity) {
    }

    @Override
    public void initDanJiSdk(Application application, SfAdConfig sfAdConfig, SfAdInitListener listener) {

    }

    @Override
    public void GetVerifiedInfo() {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void jumpLeisureSubject() {
    }

    private void CallBackCocos() {
    }

    private void preAllVideo() {
    }

    /**
     * Replaces the ad unit IDs and stores abtype. "NotSet" keeps the current ID; any other value,
     * null included, replaces it. Setting isInitAd stops a later initByJson from putting the asset
     * IDs back, and the abtype saved in DataCache becomes the event prefix in
     * IsFromFireBaseNotice. Ad objects that already exist keep their old IDs; only later
     * initVideoAd, initInsertAd or initBanner calls use the new ones.
     */
    @Override
    public void SetABtype(String abtype, String rewardId, String insertId, String bannerId) {
        DeBugLog("FCM",abtype);
        DeBugLog("FCM","SetABtype: ");
        DeBugLog("SfInit_RewardId",rewardId);
        DeBugLog("SfInit_InsertAd",insertId);
        DeBugLog("SfInit_BannerId",bannerId);

        if(!Objects.equals(rewardId, "NotSet")){
            PlatformManager.sfAdConfig.RewardId = rewardId;
        }
        if(!Objects.equals(insertId, "NotSet")){
            PlatformManager.sfAdConfig.InsertId = insertId;
        }
        if(!Objects.equals(bannerId, "NotSet")){
            PlatformManager.sfAdConfig.bannerId = bannerId;
        }
        isInitAd = true;
        DeBugLog("SfInit_RewardId2",PlatformManager.sfAdConfig.RewardId);
        DeBugLog("SfInit_InsertAd2",PlatformManager.sfAdConfig.InsertId);
        DeBugLog("SfInit_BannerId2",PlatformManager.sfAdConfig.bannerId);

        DataCache.getInstance().setString("abtype",abtype);
    }

    /**
     * Delegates to UUIDUtil, the same id that is sent as Adjust's uuid parameter and passed with
     * each shown ad.
     */
    @Override
    public String getUuid(Context context) {
        return UUIDUtil.GetUuid(context);
    }

    @Override
    public void showInterNative(Activity activity, SfAdInitListener listener) {

    }

    @Override
    public void hideInterNative(Activity activity) {

    }
}
