/*
 * Fills the shared PlatformManager configuration and caches before any activity starts. context
 * for SdkManager, the config objects, platform and debug flag are all set before initParam, then
 * DataCache is initialised and the uuid is loaded early.
 */
package com.cocos.game;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.zallavel.lib_commons.AdjustConfig;
import com.zallavel.lib_commons.CallBackConfig;
import com.zallavel.lib_commons.CommonConfig;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.Platform;
import com.zallavel.lib_commons.SaveKey;
import com.zallavel.lib_commons.SfAdConfig;
import com.zallavel.sdk_manager.PlatformManager;

public class SfApplication extends Application {
    //region oncreate
    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: SdkManager.initBanner and GetPackageVersion read this context.
        SdkManager.context = this;
        PlatformManager.sfAdConfig = new SfAdConfig();
        PlatformManager.adjustConfig = new AdjustConfig();
        PlatformManager.saveKey = new SaveKey();
        PlatformManager.callBackConfig = new CallBackConfig();
        PlatformManager.commonConfig = new CommonConfig();
        PlatformManager.sfAdConfig.currentPlatform = Platform.GOOGLE_Max;
        PlatformManager.sfAdConfig.isDebug = true;
        PlatformManager.initParam(this);
        PlatformManager.adjustConfig.IsNativeSendAdjust =false ;
        DataCache.getInstance().initSdk(this);
        //提前加载uuid
        PlatformManager.getUuid(this);

    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs here, before onCreate, so classes in the secondary dex files can be loaded by
        // onCreate.
        MultiDex.install(this);
    }
    //endregion

}
