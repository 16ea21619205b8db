/*
 * Contract that each platform implementation fulfils: SDK setup, banner, interstitial, rewarded
 * video, native and floating-icon ads, event reporting, lifecycle hooks and login. PlatformManager
 * builds one implementation by reflection through a public no-argument constructor and routes all
 * its static calls here. For most methods that take an Activity, it supplies its own stored
 * Activity.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public interface PlatformCommon {

    /**
     * isDebug is passed through unchanged from PlatformManager.initSDK.
     */
    void initSDK(SfAdConfig adConfig, Activity activity, SfSdkInitListener listener, boolean isDebug);

    // 初始化插屏广告 注意参数设置Activity类型
    void initInsertAd(float posX, float posY, Activity activity, SfInsertAdListener listener);

    /**
     * PlatformManager passes 0 and 0 here too; note that the Activity comes first here, unlike in
     * initInsertAd.
     */
    void initVideoAd(Activity activity, float posX, float posY, boolean isPortrait, SfRewardVideoListener listener);

    /**
     * When called through PlatformManager, bannerId comes from its SfAdConfig rather than from the
     * caller's arguments.
     */
    void initBanner(String bannerId, boolean bannerBottom, boolean top, Integer width, Integer height, int offsetX, int offsetY, Activity activity, SfBannerListener listener);

    void initDanJiSdk(Application application, SfAdConfig adConfig, SfAdInitListener listener);

    void GetAdjustId(Activity activity);

    void GetVerifiedInfo();

    void initParam(Context context);

    /**
     * The only method here that returns a value; PlatformManager.getUuid hands it back unchanged.
     */
    String getUuid(Context context);

    void MaxEvent(Activity activity, String eventName, Map<String, String> data);

    void SetABtype(String abtype, String rewardId, String insertId, String bannerId);

    void loadBanner(Activity activity);

    void showVideoAd(Activity activity, String adId, SfRewardVideoListener listener);

    void showInsertAd(Activity activity, String adId, SfInsertAdListener listener);

    void showExistBanner(Activity activity);

    void hideBanner(Activity activity);

    void resizeBanner(int posX, int posY, int width, int height);

    /**
     * Through PlatformManager, rightTopView is its static viewGroup field.
     */
    void initNative(Activity activity,String rightTopId,ViewGroup rightTopView);

    void showNative(Activity activity, SfAdInitListener listener);

    void hideNative(Activity activity);

    void showInterNative(Activity activity, SfAdInitListener listener);

    void hideInterNative(Activity activity);

    void onTerminate(Application app);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestory(Activity activity);

    void requestPermission(Activity activity);

    void Login(Context context);

    void exit(Activity activity);

    void AdjustEvent(String eventToken);

    void FireBaseEvent(String event);

    void FireBaseEvent(String name, String data);

    void DeBugLog(String Tag, String message);

    void jumpLeisureSubject();

    void initFloatIconAd(Activity activity, String adFloatId);

    void showFloatIconAd(Activity activity, String adFloatId, int position, int size);

    void hideFloatIconAd(String adFloatId);

    void score(Activity activity);

    void destroyAd();
}
