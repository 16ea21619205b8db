package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.zallavel.sdk_manager.PlatformManager;

/**
 * The game's activity: the engine's activity, with the SDK layer started on create and told of
 * each pause and resume.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkManager.initSdk(PlatformManager.sfAdConfig.isDebug, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SdkManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkManager.onResume();
    }
}
