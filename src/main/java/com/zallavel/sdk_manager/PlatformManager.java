/*
 * Static facade that picks one PlatformCommon implementation from the platform set in sfAdConfig,
 * builds it by reflection from a fixed class name, and forwards every call to it. Callers must set
 * the static sfAdConfig and activity first. getInstance reads the platform once and caches the
 * result, so later changes to the platform have no effect. Many wrappers pass the stored activity
 * for the caller, and four wrap the caller's listener in a forwarding one.
 */
package com.zallavel.sdk_manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.zallavel.lib_commons.AdjustConfig;
import com.zallavel.lib_commons.CallBackConfig;
import com.zallavel.lib_commons.CommonConfig;
import com.zallavel.lib_commons.PlatformCommon;
import com.zallavel.lib_commons.SaveKey;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.lib_commons.SfAdInitListener;
import com.zallavel.lib_commons.SfBannerListener;
import com.zallavel.lib_commons.SfInsertAdListener;
import com.zallavel.lib_commons.SfRewardVideoListener;
import com.zallavel.lib_commons.SfSdkInitListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class PlatformManager {
    /**
     * Cached implementation; it stays null until getInstance succeeds. A null result is not
     * cached, so the next call tries to build it again.
     */
    private static PlatformCommon _instance = null;
    /**
     * Must be set before the first getInstance call, whose switch reads currentPlatform from it.
     * initSDK, initBanner and initDanJiSDK also pass it, or its bannerId, to the implementation.
     */
    public static SfAdConfig sfAdConfig = null;
    public static CommonConfig commonConfig = null;
    public static SaveKey saveKey = null;
    /**
     * The Activity handed to the implementation by the wrappers whose own signature takes no
     * Activity; it is read at each call, so it must be set before them.
     */
    public static Activity activity = null;
    /**
     * Container handed to the implementation by initNative; assign it before that call.
     */
    public static ViewGroup viewGroup;
    public static CallBackConfig callBackConfig = null;
    public static AdjustConfig adjustConfig = null;

    /**
     * Synchronized so two threads racing on first use can't build two implementations. The first
     * call maps the configured platform to a class name. A platform with no case here leaves
     * _instance null, as does a class that getPlatformCommon can't load or construct.
     */
    public static synchronized PlatformCommon getInstance() {
        if (null == _instance) {
            // Throws NullPointerException if sfAdConfig has not been assigned yet.
            switch (sfAdConfig.currentPlatform) {
                case _233:
                    _instance = getPlatformCommon("com.zallavel.lib_233_sdk.Platform233Manager");
                    break;
                case _4399:
                    _instance = getPlatformCommon("com.zallavel.lib_4399_sdk.Platform4399Manager");
                    break;
                case BYTEDANCE:
                    _instance = getPlatformCommon("com.zallavel.lib_gdt_sdk.GdtManager");
                    break;
                case OPPO:
                    _instance = getPlatformCommon("com.zallavel.lib_oppo_sdk.OppoManager");
                    break;
                case GOOGLE:
                    _instance = getPlatformCommon("com.zallavel.sdkad.GoogleManager");
                    break;
                case OHAYOO:
                    _instance = getPlatformCommon("com.zallavel.lib_ohayoo_sdk.OppoManager");
                    break;
                case VIVO:
                    _instance = getPlatformCommon("com.zallavel.lib_vivo_sdk.VivoManager");
                    break;
                case XIAOMI:
                    _instance = getPlatformCommon("com.zallavel.lib_xiaomi_sdk.XiaoMiManager");
                    break;
                case GOOGLE_ADmob:
                    _instance = getPlatformCommon("com.zallavel.ggAdmob.GoogleADMobManager");
                    break;
                case GOOGLE_Max:
                    _instance = getPlatformCommon("com.zallavel.ggMax.GoogleMaxManager");
            }

        }
        return _instance;
    }

    /**
     * Wraps the caller's listener and forwards both callbacks. The listener is dereferenced only
     * when a callback fires, so a null listener fails then rather than here.
     */
    public static void initSDK(SfSdkInitListener listener, boolean isDebug) {
        getInstance().initSDK(sfAdConfig, activity, new SfSdkInitListener() {
            @Override
            public void onSucceed() {
                listener.onSucceed();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }
        }, isDebug);
    }

    //banner广告
    public static void initBanner(boolean bannerBottom, boolean top, Integer width, Integer height, int offsetX, int offsetY, SfBannerListener listener) {
        // The banner id comes from sfAdConfig, not from the caller; all six banner callbacks are
        // forwarded unchanged.
        getInstance().initBanner(sfAdConfig.bannerId, bannerBottom, top, width, height, offsetX, offsetY, activity, new SfBannerListener() {
            @Override
            public void onBannerLoaded() {
                listener.onBannerLoaded();
            }

            @Override
            public void onBannerFailed(String msg) {
                listener.onBannerFailed(msg);
            }

            @Override
            public void onBannerDisplay() {
                listener.onBannerDisplay();
            }

            @Override
            public void onBannerHidden() {
                listener.onBannerHidden();
            }

            @Override
            public void onBannerClicked() {
                listener.onBannerClicked();
            }

            @Override
            public void onBannerClosed() {
                listener.onBannerClosed();
            }
        });
    }

    //插屏广告
    public static void initInsertAd(SfInsertAdListener listener) {
        // Position is fixed at 0,0, and the caller's listener is passed through without a wrapper.
        getInstance().initInsertAd(0, 0, activity, listener);
    }

    //视频广告
    public static void initVideoAd(boolean isPortrait, SfRewardVideoListener listener) {
        // Uses the same fixed 0,0 position as initInsertAd; only the orientation flag comes from
        // the caller.
        getInstance().initVideoAd(activity, 0, 0, isPortrait, listener);
    }

    public static void showVideoAd(String adId,SfRewardVideoListener listener) {
        // The wrapper forwards load, show, reward, skip and failure. It drops onGetRevenue, so the
        // caller's listener never receives revenue reports through this path.
        getInstance().showVideoAd(activity, adId, new SfRewardVideoListener() {
            @Override
            public void onVideoAdLoaded() {
                listener.onVideoAdLoaded();
            }

            @Override
            public void onVideoAdShow() {
                listener.onVideoAdShow();
            }

            @Override
            public void onVideoAdReward() {
                listener.onVideoAdReward();
            }

            @Override
            public void onVideoAdSkip() {
                listener.onVideoAdSkip();
            }

            @Override
            public void onVideoAdFailed(String msg) {
                listener.onVideoAdFailed(msg);
            }

            @Override
            public void onGetRevenue(String msg) {

            }
        });
    }

    public static void destroyAd() {
        getInstance().destroyAd();
    }

    public static void loadBanner() {
        getInstance().loadBanner(activity);
    }

    public static void showExistBanner() {
        getInstance().showExistBanner(activity);
    }

    public static void showInsertAd(String adId, SfInsertAdListener listener) {
        getInstance().showInsertAd(activity, adId, listener);
    }

    public static void hideBanner() {
        getInstance().hideBanner(activity);
    }

    /**
     * Loads the class by name and calls its public no-argument constructor. The class must
     * implement PlatformCommon, or the cast throws ClassCastException, which is not caught here.
     * Each caught failure is logged under the tag error, and null is returned.
     */
    private static PlatformCommon getPlatformCommon(String platformClassName) {
        PlatformCommon platformCommon = null;
        Constructor con = null;
        try {
            Class platformClass = Class.forName(platformClassName);
            // getConstructor finds only public constructors, so a class whose no-argument
            // constructor is not public ends in NoSuchMethodException.
            con = platformClass.getConstructor();
            platformCommon = (PlatformCommon) con.newInstance();
        } catch (ClassNotFoundException e) {
            Log.e("error","--------ClassNotFoundException--------" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("error", "--------NoSuchMethodException--------" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("error", "--------IllegalAccessException--------" + e.getMessage());
        } catch (InstantiationException e) {
            Log.e("error", "--------InstantiationException--------" + e.getMessage());
        } catch (InvocationTargetException e) {
            // Raised when the constructor itself threw. The cause holds that exception, so its
            // type, message and stack are logged rather than the wrapper's.
            Log.e("error", "--------InvocationTargetException-----" + e.getCause());
            // 打印真正的错误信息
            Throwable targetException = e.getCause();
            if (targetException != null) {
                Log.e("error", "--------InvocationTargetException---------真正错误类型: " + targetException.getClass().getName());
                Log.e("error", "--------InvocationTargetException---------真正错误信息: " + targetException.getMessage());
                targetException.printStackTrace(); // 打印真正内部报错堆栈（最关键！）
            } else {
                Log.e("error", "--------InvocationTargetException---------cause为null, 打印e5堆栈:");
                e.printStackTrace();
            }
        }
        return platformCommon;
    }

    /**
     * Passes sfAdConfig but no Activity. The implementation's onClose is dropped, so only
     * onSucceed and onFailed reach the caller.
     */
    public static void initDanJiSDK(Application application, SfAdInitListener listener) {
        getInstance().initDanJiSdk(application, sfAdConfig, new SfAdInitListener() {
            @Override
            public void onSucceed() {
                listener.onSucceed();
            }

            @Override
            public void onFailed(String msg) {
                listener.onFailed(msg);
            }

            @Override
            public void onClose() {

            }
        });
    }
    public static void requestPermission() {
        getInstance().requestPermission(activity);
    }
    public static void login(Context context){
        getInstance().Login(context);
    }
    public static void onDestroy(){
        // Forwards to the interface's onDestory with the stored activity.
        getInstance().onDestory(activity);
    }
    public static void jumpLeisureSubject(){
        getInstance().jumpLeisureSubject();
    }
    public static void GetVerifiedInfo(){
        getInstance().GetVerifiedInfo();
    }

    public static void exit(){
        getInstance().exit(activity);
    }
    /**
     * The icon wrappers map onto the interface's float-icon methods; hiding needs only the id, not
     * the activity.
     */
    public static void initIconAd(String adFloatId){
        getInstance().initFloatIconAd(activity,adFloatId);
    }
    public static void showIconAd(String adFloatId,int position,int size){
        getInstance().showFloatIconAd(activity,adFloatId,position,size);
    }
    public static void hideIconAd(String adFloatId){
        getInstance().hideFloatIconAd(adFloatId);
    }
    public static void initNative(String rightTopId){
        // Uses the static viewGroup, which must be assigned before this call.
        getInstance().initNative(activity,rightTopId,viewGroup);
    }
    public static void showNative(SfAdInitListener listener){
        getInstance().showNative(activity,listener);
    }
    public static void hideNative(){
        getInstance().hideNative(activity);
    }
    public static void showInterNative(SfAdInitListener listener){
        getInstance().showInterNative(activity,listener);
    }
    public static void hideInterNative(){
        getInstance().hideInterNative(activity);
    }

    /**
     * The lifecycle forwards use the stored activity field rather than taking an argument.
     */
    public static void onPause(){
        getInstance().onPause(activity);
    }
    public static void onResume(){
        getInstance().onResume(activity);
    }

    public static void AdjustEvent(String eventToken) {
        getInstance().AdjustEvent(eventToken);
    }

    public static void FireBaseEvent(String eventName) {
        getInstance().FireBaseEvent(eventName);
    }

    public static void FireBaseEvent(String name, String data) {
        getInstance().FireBaseEvent(name, data);
    }

    public static void DeBugLog(String Tag, String message) {
        getInstance().DeBugLog(Tag, message);
    }

    /**
     * Unlike most wrappers, score, MaxEvent and GetAdjustId use the Activity passed by the caller,
     * not the stored field.
     */
    public static void score(Activity activity) {
        getInstance().score(activity);
    }

    public static void initParam(Context context) {
        getInstance().initParam(context);
    }

    public static void MaxEvent(Activity activity, String eventName, Map<String, String> data) {
        getInstance().MaxEvent(activity, eventName, data);
    }

    public static void SetABtype(String abtype, String rewardId, String insertId, String bannerId) {
        getInstance().SetABtype(abtype,rewardId,insertId,bannerId);
    }

    public static void GetAdjustId(Activity activity) {
        getInstance().GetAdjustId(activity);
    }

    /**
     * Returns whatever the implementation returns; nothing is cached at this level.
     */
    public static String getUuid(Context context) {
       return getInstance().getUuid(context);
    }
}
