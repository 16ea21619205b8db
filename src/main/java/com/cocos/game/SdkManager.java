/*
 * Connects the Cocos game script to the ad, payment, analytics and device-info calls of
 * PlatformManager and GooglePayManager. The script calls these static methods, and results go back
 * as JavaScript text: a stored callback-function name plus an argument list, evaluated on the game
 * thread by JavaBridge. Callback names live either in this class's fields or in
 * PlatformManager.callBackConfig, and later events read whatever name is stored at that moment.
 * SfApplication.onCreate must set context, and initSdk must set appActivity, before most other
 * methods run. Ad preloading starts only after both the SDK init succeeds and SetABtype has been
 * called, in either order.
 */
package com.cocos.game;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;

import com.applovin.sdk.AppLovinSdk;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.material.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.zallavel.googlePlay.GooglePayManager;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.HeightAndWidthUtil;
import com.zallavel.lib_commons.NetStateReceiver;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfIsPayOrderListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SdkManager {
    /**
     * Set by initSdk. Almost every method uses it for UI-thread posts, the package name or the SDK
     * calls, so those calls need initSdk to have run first.
     */
    public static AppActivity appActivity;
    /**
     * Set by SfApplication.onCreate. Only initBanner and GetPackageVersion read it.
     */
    public static Context context;
    /**
     * This flag and isABTypeSet are the two conditions tryInitAd waits for. Neither is cleared
     * once set.
     */
    private static boolean isSdkInitDone;
    private static boolean isABTypeSet;
    /**
     * Set by the banner listener in initBanner. showBanner reads it together with loadFirst to
     * choose between loading and showing.
     */
    private static boolean isLoadBannerSuccess = false;
    /**
     * Cleared by the first showBanner call that finds no banner loaded, so
     * PlatformManager.loadBanner is requested at most once from there.
     */
    private static boolean loadFirst = true;
    private static Timer timer = new Timer();
    private static int testNum = 0;
    /**
     * Stored by showVideoAd and read by the preload listener in preLoadVideoAd when an ad event
     * fires, so each result goes to the most recent showVideoAd caller.
     */
    private static String funNameShowVideo;
    /**
     * Stored by showInsertAd and read by the listener from initInsertAd when an interstitial event
     * fires.
     */
    private static String funNameShowInstVideo;

    //region 初始化 读取 活动弹窗
    public static String setLanguage() {
        // Returns the country code of the default locale, not the language. Only a non-Chinese
        // language with country CN is changed: language "en" with "CN" returns "US", "zh" with
        // "CN" returns "CN", and "en" with "GB" returns "GB".
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        PlatformManager.DeBugLog("setLanguage", "lang=========" + country);
        if (!language.equals("zh")) {
            if ("CN".equals(country)) {
                //改为美国
                country = "US";
            }
        }
        return country;
    }

    public static void initAB() {
    }

    public static void initDanJiSDK(Application application) {
    }

    /**
     * On success the flag is set and tryInitAd starts the preloads, but only if SetABtype has
     * already run. On failure the message is only logged, so no preload happens from this path.
     */
    public static void initSdk(boolean isDebug, AppActivity activity) {
        appActivity = activity;
        PlatformManager
                .activity = activity;
        PlatformManager
                .initSDK(
                        new SfSdkInitListener() {
                            @Override
                            public void onSucceed() {
                                PlatformManager.DeBugLog("initSdk",
                                        "------------init SDK success------------ ");
                                isSdkInitDone = true;
                                tryInitAd();
                            }

                            @Override
                            public void onFailed(String msg) {
                                PlatformManager.DeBugLog("initSdk",
                                        "------------init SDK failed------------ " + msg);
                            }
                        }, isDebug);
    }

    //endregion
    public static void MaxEvent(String eventName, Map<String, String> eventMap) {
        // Sends straight through the AppLovin SDK instance for appActivity, so this needs initSdk
        // to have run.
        AppLovinSdk.getInstance(appActivity).getEventService().trackEvent(eventName, eventMap);
    }

    @Deprecated
    public static void onEventObject(String eventName, String eventType, String eventData) {
        // eventType is dropped: only the name and the data string reach the Firebase event.
        FireBaseEvent(eventName, eventData);
    }


    public static void FireBaseEvent(String eventName) {
        PlatformManager.FireBaseEvent(eventName);
    }

    public static void FireBaseEvent(String eventName, String value) {
        PlatformManager.FireBaseEvent(eventName, value);
    }

    //region 视屏广告
    public static void preLoadVideoAd() {
        // Each call puts a new Timer in the field and schedules one preload 1000 ms later on that
        // timer's thread, which ends once the preload has run.
        timer = new Timer();
        // The local copy pins this call's timer, because a later preLoadVideoAd call can replace
        // the static field before this task runs.
        final Timer preloadTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task lets the timer's thread finish after this one run.
                preloadTimer.cancel();
                PlatformManager.DeBugLog("preLoadVideoAd", "preLoadVideoAd");
                // This listener carries the rewarded-ad results for the game: show sends
                // "(false)", reward sends "(true)", and skip or failure send "()". All of them go
                // to funNameShowVideo as it stands when the event arrives.
                initVideoAd(false, new SfRewardVideoListener() {
                    @Override
                    public void onVideoAdShow() {
                        JavaBridge(funNameShowVideo, "(false)");
                    }

                    @Override
                    public void onVideoAdLoaded() {
                    }

                    @Override
                    public void onVideoAdReward() {
                        // The next preload is queued before the game is told, so a new ad is
                        // already loading if the script asks for another right away. Skip and
                        // failure follow the same order.
                        preLoadVideoAd();
                        JavaBridge(funNameShowVideo, "(true)");
                    }

                    @Override
                    public void onVideoAdSkip() {
                        PlatformManager.DeBugLog("preLoadVideoAd", "------------------4-----------------");
                        preLoadVideoAd();
                        JavaBridge(funNameShowVideo, "()");
                    }

                    @Override
                    public void onVideoAdFailed(String description) {
                        PlatformManager.DeBugLog("preLoadVideoAd", "------------------5-----------------" + description);
                        preLoadVideoAd();
                        JavaBridge(funNameShowVideo, "()");
                    }

                    @Override
                    public void onGetRevenue(String value) {
                    }
                });
            }
        }, 1000);
    }
    //endregion
    //region 插屏视屏广告

    public static void preloadInsertAd() {
        //arlovin插屏广告
        initInsertAd(300,400);
    }

    //endregion
    //region 信息流
    @Deprecated
    public static void preloadNativeAd() {
        initNative("947155800");

    }
    //endregion

    //region 横幅
    public static void preloadBanner() {
        // Called from tryInitAd after both init conditions are met.
        initBanner();

    }

    public static void initBanner() {
        // The banner height comes from a dimen resource looked up by the name "banner_height" at
        // run time. If the app has no such resource, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        PlatformManager.initBanner(false, false, null, 0, -1,
                context.getResources()
                        .getDimensionPixelSize(
                                context.getResources().getIdentifier("banner_height",
                                        "dimen", context.getPackageName())), new SfBannerListener() {
                    @Override
                    public void onBannerLoaded() {
                        // Later showBanner calls go straight to showExistBanner once this is true.
                        isLoadBannerSuccess = true;
                    }

                    @Override
                    public void onBannerFailed(String s) {
                        // retry loading until a banner arrives
                        isLoadBannerSuccess = false;
                        initBanner();
                    }

                    @Override
                    public void onBannerDisplay() {
                    }

                    @Override
                    public void onBannerHidden() {

                    }

                    @Override
                    public void onBannerClicked() {

                    }

                    @Override
                    public void onBannerClosed() {

                    }
                });
    }


    //endregion
    //region 初始化插屏视屏
    private static void initInsertAd(float adx, float ady) {
        // Interstitial results go to funNameShowInstVideo as numeric codes: load failure sends -1,
        // display sends 1, display failure sends -2, and closing the ad sends 2. Success, init
        // failure, load and click send nothing.
        PlatformManager.initInsertAd(new SfInsertAdListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(String s) {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed() {
                JavaBridge(funNameShowInstVideo, "(-1)");
            }

            @Override
            public void onAdDisplayed() {
                JavaBridge(funNameShowInstVideo, "(1)");
            }

            @Override
            public void onAdDisplayFailed(String error) {
                JavaBridge(funNameShowInstVideo, "(-2)");
            }

            @Override
            public void onAdHidden() {
                JavaBridge(funNameShowInstVideo, "(2)");
            }

            @Override
            public void onAdClicked() {
            }
        });
    }
    //endregion

    //region 视频广告
    private static void initVideoAd(boolean isPortrait, SfRewardVideoListener listener) {
        // Only forwards to PlatformManager. The listener passed in is the one that reports
        // rewarded-ad results.
        PlatformManager.initVideoAd(isPortrait, listener);
    }

    public static void showVideoAd(final String funName) {
        // The name is stored before the network check so the preload listener can route this
        // show's reward, skip or failure.
        funNameShowVideo = funName;
        PlatformManager.DeBugLog("showVideoAd", "------------------1-----------------");
        boolean isNet = NetStateReceiver.isNetworkAvailable(appActivity);
        // With no network, a short toast is shown and "()" goes back to the caller at once.
        // Nothing is sent to PlatformManager.
        if (!isNet) {
            Toast.makeText(appActivity, "当前网络异常", Toast.LENGTH_SHORT).show();
            JavaBridge(funName, "()");
            return;
        }

        PlatformManager.DeBugLog("showVideoAd", "------------------2-----------------");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This listener acts only on failure. Show, reward and skip reports are sent only
                // by the listener given in preLoadVideoAd, which reads funNameShowVideo.
                PlatformManager.showVideoAd("1", new SfRewardVideoListener() {

                    @Override
                    public void onVideoAdShow() {
                    }

                    @Override
                    public void onVideoAdLoaded() {

                    }

                    @Override
                    public void onVideoAdReward() {

                    }

                    @Override
                    public void onVideoAdSkip() {

                    }

                    @Override
                    public void onVideoAdFailed(String description) {
                        PlatformManager.DeBugLog("showVideoAd", "------------------5-----------------" + description);
                        // A fresh preload is queued so the next request has an ad loading, and
                        // then the captured funName gets "()". That is the same name as
                        // funNameShowVideo unless another showVideoAd call came in between.
                        preLoadVideoAd();
                        JavaBridge(funName, "()");
                    }

                    @Override
                    public void onGetRevenue(String s) {

                    }
                });
            }
        });
    }
    //endregion

    //region 原生
    @Deprecated
    public static void initNative(String nativeID) {
        PlatformManager.initNative(nativeID);
    }

    @Deprecated
    public static void showNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(String s) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
        });
    }

    @Deprecated
    public static void hideNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideNative();
            }
        });

    }

    @Deprecated
    public static void showInterNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showInterNative(new SfAdInitListener() {
                    @Override
                    public void onSucceed() {

                    }

                    @Override
                    public void onFailed(String s) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            }
        });
    }

    @Deprecated
    public static void hideInterNative() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideInterNative();
            }
        });

    }

    @Deprecated
    //endregion
    //region icon
    public static void initIconAd(String nativeID) {
        PlatformManager.initIconAd(nativeID);
    }

    @Deprecated
    public static void showIconAd(String nativeID, int x, int y) {
        // The x and y arguments are not used. The icon is placed at screen width minus 100 and y
        // 0, so a 1080-pixel-wide screen puts it at x 980.
        PlatformManager.showIconAd(nativeID, HeightAndWidthUtil.screenWidth.intValue() - 100, 0);
    }

    @Deprecated
    //endregion
    public static void hideIconAd(String nativeID) {
        PlatformManager.hideIconAd(nativeID);
    }

    //region onpause onresume
    public static void onPause() {
        // The script's OnHide hook is queued on the game thread before the platform pause, and it
        // runs asynchronously through JavaBridge.
        JavaBridge("window.SFAdNativeSDK.OnHide", "()");
        PlatformManager.onPause();
    }

    public static void onResume() {
        // Mirrors onPause: the script's OnShow hook is queued, then the platform resume runs.
        JavaBridge("window.SFAdNativeSDK.OnShow", "()");
        PlatformManager.onResume();
    }

    //endregion
    //region 展示横幅广告
    public static void showBanner() {
        PlatformManager.DeBugLog("showBanner", "展示Banner");
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call that finds no loaded banner asks for a load, and loadFirst
                // stops it from asking again. For example, a call before any banner has loaded
                // triggers loadBanner, and a second call goes to showExistBanner even if the load
                // has not finished.
                if (!isLoadBannerSuccess && loadFirst) {
                    //第一次加载banner 未成功
                    loadFirst = false;
                    PlatformManager.loadBanner();
                } else {
                    // showExistBanner posts its own runnable, so the show runs in a later
                    // UI-thread pass, not inside this one.
                    showExistBanner();
                }
            }
        });

    }

    public static void showExistBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showExistBanner();
            }
        });

    }

    //endregion
    //region 展示插屏视频
    public static void showInsertAd(String funName) {
        PlatformManager.DeBugLog("showInsertAd", "-------showIn--------");
        // Interstitial events from the preloaded listener will now report to this name with the
        // codes set in initInsertAd.
        funNameShowInstVideo = funName;
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.showInsertAd("1", new SfInsertAdListener() {
                    @Override
                    public void onSucceed() {
                    }

                    @Override
                    public void onFailed(String s) {
                        // A failed show sends -3 straight to funName, not through
                        // funNameShowInstVideo.
                        JavaBridge(funName, "(-3)");
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdLoadFailed() {
                    }

                    @Override
                    public void onAdDisplayed() {
                    }

                    @Override
                    public void onAdDisplayFailed(String error) {
                    }

                    @Override
                    public void onAdHidden() {
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                // The next interstitial is requested right after the show call, in the same
                // UI-thread runnable, which also sets up a new listener for the next ad.
                preloadInsertAd();
            }
        });
    }

    //endregion
    @Deprecated
    public static void hideBanner() {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlatformManager.hideBanner();
            }
        });
    }

    //region 支付
    public static void onPay(final String productID, String payType, String price, final String payCallFunction) {
        // The callback name is stored globally before delegating, so every later payment event
        // reads it from callBackConfig.
        PlatformManager.callBackConfig.PayCallFunction = payCallFunction;
        onPay(productID, payType, price);
    }

    public static void onPay(final String productID, String payType, String price) {
        // The account id is the literal string "null", not a null reference, and the callback is
        // whatever PayCallFunction already holds.
        onPayByProfile(
                productID
                , payType
                , price
                , "null", PlatformManager.callBackConfig.PayCallFunction);

    }

    public static void onPayByProfile(final String productID
            , String payType
            , String price
            , String accountId, final String payCallFunction) {
        PlatformManager.callBackConfig.PayCallFunction = payCallFunction;
        // payType goes through parseInt, so it must be a whole number such as "1"; "0.99" throws
        // NumberFormatException. price must parse as a double, such as "0.99".
        GooglePayManager.CheckNoPayOrder(appActivity, Integer.parseInt(payType), Double.parseDouble(price), productID,
                accountId, new SfIsPayOrderListener() {
                    @Override
                    public void BePayAndReward(String productID, String orderId, float price, String currencyType, String purchaseToken, String profile) {
                        AdjustPurse(productID, price, currencyType, purchaseToken);
                    }

                    @Override
                    public void BePayNotReward(String productID, String orderId, String price, String currencyType, String purchaseToken, String profile) {
                        reRepay(productID, orderId, price, currencyType, purchaseToken, profile);
                    }

                    @Override
                    public void PaySucceed(String productID, String orderId, float price, String currencyType, String purchaseToken, String accountId) {
                        PlatformManager.DeBugLog("onPay", "paystep----onSucceed-------------------------------" + productID + "<==>" + orderId + "<==>" + price + "<==>" + currencyType + "<==>" + purchaseToken + "<==>" + accountId);
                        // Each value is written into the JavaScript call inside double quotes
                        // exactly as it is, so none of them may contain a double quote. A float
                        // price of 0.99f, for example, gives a call such as
                        // cb(true,"p1","o1","0.99","USD","t1","pkg","a1").
                        JavaBridge(PlatformManager.callBackConfig.PayCallFunction,
                                "(true,\""
                                        + productID + "\",\""
                                        + orderId + "\",\""
                                        + price + "\",\""
                                        + currencyType + "\",\""
                                        + purchaseToken + "\",\""
                                        + appActivity.getPackageName() + "\",\""
                                        + accountId + "\")"
                        );
                        // The billing session is released after a success and after any final
                        // failure.
                        GooglePayManager.Destroy();
                    }

                    @Override
                    public void PayFail(String productID) {
                        PlatformManager.DeBugLog("onPay", "paystep----onfailed-------------------------------" + productID);
                        // PayFail carries a status word in its productID parameter. "BeQuit" sends
                        // "()" and releases the session, "openView" sends "(false)" and keeps the
                        // session, and any other value sends "()" and releases it.
                        if (productID.equals("BeQuit")) {
                            //退出界面
                            PlatformManager.DeBugLog("onPay", "paystep----1onfailed-------------------------------BeQuit2");
                            JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                            GooglePayManager.Destroy();
                        } else if (productID.equals("openView")) {
                            JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "(false)");
                        } else {
                            JavaBridge(PlatformManager.callBackConfig.PayCallFunction, "()");
                            GooglePayManager.Destroy();
                        }
                    }
                });
    }
    //endregion

    //region 恢复支付
    public static void ResumePayData(String orderId, String resumePayDataFunction) {
        // The name is stored before the request, because both listener branches read it from
        // callBackConfig.
        PlatformManager.callBackConfig.PayResumeFunction = resumePayDataFunction;
        ResumePayData(orderId);

    }

    public static void ResumePayData(String orderId) {
        PlatformManager.DeBugLog("ResumePayData", "ResumePayData: ");
        GooglePayManager.ResumePayData(appActivity, orderId,
                new PayResumeListener() {
                    @Override
                    public void onSucceed(String orderInfo) {
                        // orderInfo is the owned ids, "_"-separated, sent as one string. Failure sends false.
                        JavaBridge(PlatformManager.callBackConfig.PayResumeFunction, "(\"" + orderInfo + "\")");
                    }

                    @Override
                    public void onFailed(String msg) {
                        // The failure branch reports false rather than an empty string.
                        JavaBridge(PlatformManager.callBackConfig.PayResumeFunction, "(false)");
                    }
                });
    }

    //endregion
    //region 获取物品信息
    public static void getPrice(String productID, String getPriceFunction) {
        // The callback is stored globally, so overlapping getPrice calls all report to the name
        // set last.
        PlatformManager.callBackConfig.GetPriceFunction = getPriceFunction;
        getPrice(productID);
    }

    public static void getPrice(String productID) {
        PlatformManager.DeBugLog("getPrice", "getPrice: ");
        GooglePayManager.getPrice(appActivity, productID,
                new GetPriceListener() {
                    @Override
                    public void onSucceed(String productID, String currencyCode, String price) {
                        PlatformManager.DeBugLog("getPrice", "onSucceed: " + currencyCode + "=======>" + PlatformManager.callBackConfig.GetPriceFunction + "(\"" + productID + "\",\"" + currencyCode + "\",\"" + price + "\")");
                        // Success sends three quoted strings, for example cb("p1","USD","$0.99").
                        // Failure sends ("a",null,null) with JavaScript null values.
                        JavaBridge(PlatformManager.callBackConfig.GetPriceFunction, "(\"" + productID + "\",\"" + currencyCode + "\",\"" + price + "\")");
                    }

                    @Override
                    public void onFailed(String msg) {
                        PlatformManager.DeBugLog("getPrice", "error: ");
                        JavaBridge(PlatformManager.callBackConfig.GetPriceFunction, "(\"a\",null,null)");
                    }
                });

    }

    //endregion
    //region 表扬接口
    public static void score() {
        PlatformManager.score(appActivity);
    }
    //endregion

    //region 充值记录
    public static void AdjustPurse(String productID, float price,
                                   String currencyType, String purchaseToken, String checkPayDataFunction) {
        // Stores the check callback, then runs the same report as the four-argument form.
        PlatformManager.callBackConfig.PayCheckFunction = checkPayDataFunction;
        AdjustPurse(productID, price, currencyType, purchaseToken);

    }

    public static void AdjustPurse(String productID, float price,
                                   String currencyType, String purchaseToken) {
        PlatformManager.DeBugLog("AdjustPurse", "sfSevrer==========check==2" + productID + price + currencyType + purchaseToken);
        PlatformManager.DeBugLog("AdjustPurse", "sfSevrer==========check==3" + productID + price + currencyType + purchaseToken);
        // RepayStep is set to "1" before the JS check callback runs. A float price such as 0.99f
        // is sent as "0.99".
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayStep, "1");
        // The result is five quoted strings: product, price as printed from the float, currency,
        // token and package name. It has no order id or account id, unlike reRepay.
        JavaBridge(PlatformManager.callBackConfig.PayCheckFunction, "(\"" + productID + "\",\"" + price + "\",\"" + currencyType + "\",\"" + purchaseToken + "\",\"" + appActivity.getPackageName() + "\")");

    }

    public static void AdjustPurse2(String productID, float price,
                                    String currencyType, String purchaseToken) {
        //调用接口
        PlatformManager.DeBugLog("AdjustPurse2", "sfSevrer==========check==5");
        // Reports the purchase through GooglePayManager, with no callback to the game.
        GooglePayManager.sendPurchaseEvent2(appActivity, productID, price, currencyType, purchaseToken);

    }
    //endregion

    //region 错误反馈接口
    public static void errorReport(String methodName, String errorStr) {
        PlatformManager.DeBugLog("errorReport", "====AndroidManager OnError========" + methodName + errorStr);
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put(methodName, errorStr);
    }
//endregion

    //region adjust打点
    public static void AdjustEvent(String adjustEventToken) {
        PlatformManager.AdjustEvent(adjustEventToken);
    }
    //endregion

    public static void checkPayData(String rePayDataFunction, String checkPayDataFunction) {
        // Both names are stored before the check starts, because its two pending-order branches
        // report through PayCheckFunction and rePayFunction.
        PlatformManager.callBackConfig.rePayFunction = rePayDataFunction;
        PlatformManager.callBackConfig.PayCheckFunction = checkPayDataFunction;
        System.out.println("sfSevrer==================resumepay" + rePayDataFunction);
        checkPayData();

    }

    public static void checkPayData() {
        // PaySucceed and PayFail do nothing here. Only the rewarded and not-yet-rewarded
        // pending-order branches report to the game.
        GooglePayManager.CheckNoPayOrder(null, 1, 0.11, "checkPay", "null", new SfIsPayOrderListener() {
            @Override
            public void BePayAndReward(String productID, String orderId, float price, String currencyType, String purchaseToken, String accountId) {
                AdjustPurse(productID, price, currencyType, purchaseToken);
            }

            @Override
            public void BePayNotReward(String productID, String orderId, String price, String currencyType, String purchaseToken, String accountId) {
                reRepay(productID, orderId, price, currencyType, purchaseToken, accountId);
            }

            @Override
            public void PaySucceed(String productID, String orderId, float price, String currencyType, String purchaseToken, String accountId) {

            }

            @Override
            public void PayFail(String msg) {
            }
        });
    }

    /**
     * 恢复上次订单
     *
     * @param productID
     * @param orderId
     * @param price
     * @param currencyType
     * @param purchaseToken
     * @param accountId
     */
    private static void reRepay(String productID, String orderId, String price, String currencyType, String purchaseToken, String accountId) {
        PlatformManager.DeBugLog("reRepay", "--------恢复上次购买----------" + PlatformManager.callBackConfig.rePayFunction +
                "(\"" +
                productID + "\",\"" +
                price + "\",\"" +
                currencyType + "\",\"" +
                purchaseToken + "\",\"" +
                appActivity.getPackageName() + "\",\"" +
                accountId + "\")");
        // Sends seven quoted strings in this order: product, order id, price (already a string
        // here), currency, token, package name and account id.
        JavaBridge(PlatformManager.callBackConfig.rePayFunction,
                "(\"" +
                        productID + "\",\"" +
                        orderId + "\",\"" +
                        price + "\",\"" +
                        currencyType + "\",\"" +
                        purchaseToken + "\",\"" +
                        appActivity.getPackageName() + "\",\"" +
                        accountId + "\")"
        );

    }

    /**
     * @param eventName 事件名字
     */
    public void MaxEvent(String eventName, String EventType, String EventMsg) {
        // This is an instance method, unlike the static two-argument MaxEvent. It builds a
        // one-entry map of EventType to EventMsg and sends it through PlatformManager instead of
        // calling AppLovin directly.
        Map<String, String> eventValue = new HashMap<String, String>();
        eventValue.put(EventType, EventMsg);
        PlatformManager.MaxEvent(appActivity, eventName, eventValue);
    }

    //region 初始化广告
    private static void tryInitAd() {
        // Called from both the init-success listener and SetABtype, so the preloads start when the
        // second of the two arrives. Once both flags are set, every further SetABtype call runs
        // all three preloads again.
        if (isSdkInitDone && isABTypeSet) {
            preLoadVideoAd();
            preloadInsertAd();
            preloadBanner();
        }
    }
    //endregion

    //region 平台信息接口
    public static String GetSystem() {
        // For example, a device on release 13 gives "Android 13".
        String system = "Android " + android.os.Build.VERSION.RELEASE;
        PlatformManager.DeBugLog("initSfSdk", "GetSystem" + system);
        return system;
    }

    public static String GetBrand() {
        String brand = android.os.Build.BRAND;
        PlatformManager.DeBugLog("initSfSdk", "GetBrand" + brand);
        return brand;
    }

    public static String GetUuid() {
        String uuid = PlatformManager.getUuid(appActivity);
        PlatformManager.DeBugLog("initSfSdk", "GetUuid" + uuid);
        return uuid;
    }

    public static String GetPackageVersion() {
        // If the package lookup throws NameNotFoundException, the default "1.0.0" is returned.
        String versionName = "1.0.0"; // 定义一个默认的版本号
        try {
            // 获取包的信息（包含版本号）
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            PlatformManager.DeBugLog("initSfSdk", "GetPackageVersion" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            PlatformManager.DeBugLog("initSfSdk", "GetAppVersion error" + e.getMessage());
        }
        return versionName;
    }

    public static String GetPackageName() {
        String packageName = appActivity.getPackageName();
        PlatformManager.DeBugLog("initSfSdk", "GetPackageName" + packageName);
        return packageName;
    }

    public static void openModel(String title, String content, String ModelCallFunction) {
        // The dialog cannot be dismissed by back or outside taps, so the user must pick one of the
        // two buttons.
        appActivity.runOnUiThread(() -> {
            // 在主线程中构建 AlertDialog
            ContextThemeWrapper contextWrapper = new ContextThemeWrapper(appActivity, R.style.Theme_MaterialComponents_Light_Dialog);
            new MaterialAlertDialogBuilder(contextWrapper)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton("确认", (dialog, which) -> {
                        dialog.dismiss();
                        // Confirm closes the dialog and calls the game callback with no arguments.
                        JavaBridge(ModelCallFunction, "()");
                    })
                    .setNegativeButton("退出", (dialog, which) -> {
                        dialog.dismiss();
                        // Exit finishes this activity and every activity below it in the same
                        // task.
                        appActivity.finishAffinity();
                    })
                    .show();
        });

    }
    //endregion

    public static void SetABtype(String abtype, String rewardId, String insertId, String bannerId) {
        PlatformManager.SetABtype(abtype, rewardId, insertId, bannerId);
        // The flag is set after the ids reach PlatformManager, so any preload started by tryInitAd
        // sees the new ad ids.
        isABTypeSet = true;
        tryInitAd();
    }

    public static void GetAdjustId() {
        PlatformManager.GetAdjustId(appActivity);
    }

    public static String GetAdid() {
        // An adid not cached yet triggers GetAdjustId, and that call still returns null, so the
        // caller must ask again later.
        String adid = DataCache.getInstance().getString("Adid" + appActivity.getPackageName(), null);
        if (adid != null) {
            return adid;
        } else {
            GetAdjustId();
        }
        return null;
    }

    public static void copyToClipboard(String text) {
        // Posted to the UI thread, then the text is placed on the clipboard with the label
        // "copy_text" and a short toast confirms it.
        appActivity.runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) appActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("copy_text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(appActivity, "复制成功", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * cocos回调接口
     *
     * @param funName 回调函数名
     * @param args    参数列表，如 "(true)"
     */
    private static void JavaBridge(String funName, String args) {
        // A null or empty callback name is logged and dropped, so events for callbacks that were
        // never set reach no script.
        if (funName == null || funName.isEmpty()) {
            PlatformManager.DeBugLog("JavaBridge", "FunName is Null");
            return;
        }
        Log.d("TAG", "JavaBridge: " + funName+ args);
        CocosHelper.runOnGameThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The name and the argument text are joined into one expression, so "cb" with
                    // "(true)" is evaluated as cb(true).
                    CocosJavascriptJavaBridge.evalString(funName + args);


                } catch (Exception e) {
                    // Any evaluation error is wrapped and thrown again on the game thread, not
                    // returned to the caller.
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
