/*
 * Returns an identifier for this install, trying in turn an in-memory value, then a value stored
 * in DataCache, then the device's ANDROID_ID, and finally a random UUID. A newly found or
 * generated value is written to the cache, so later calls, including after a restart, return the
 * same string.
 */
package com.zallavel.ggMax;

import android.content.Context;
import android.provider.Settings;

import com.zallavel.lib_commons.DataCache;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.UUID;

/**
 * UUID工具类，用于生成唯一设备标识符
 */
public class UUIDUtil {
    /**
     * In-memory copy, set only when GetUuid reads ANDROID_ID or generates a UUID; a cache hit
     * returns without setting it.
     */
    public static String uuid;
    /**
     * 生成UUID字符串
     * @return UUID字符串
     */
    public static String generateUUID() {
        // Random 36-character UUID with hyphens.
        return UUID.randomUUID().toString();
    }
    
    /**
     * 生成没有连字符的UUID字符串
     * @return UUID字符串（无连字符）
     */
    public static String generateUUIDWithoutHyphen() {
        return UUID.randomUUID().toString().replace("-", "");
    }
    public static String GetUuid(Context context) {
        if (uuid!=null&&!uuid.isEmpty()){
            return uuid;
        }
        // Key is the package name plus "_Adjust"; the null default below means nothing is stored
        // yet.
        String cacheKey = context.getPackageName() + "_Adjust";
        DataCache dataCache = DataCache.getInstance();
        String data = dataCache.getString(cacheKey, null);
        if (data != null && !data.isEmpty()) {
            return data;
        }
        String androidId = null;
        try {
            // A null result or an exception here both fall through to the random UUID branch.
            androidId = Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
            PlatformManager.DeBugLog("initSfSdk","GetAndroidId"+androidId);
        } catch (Exception e) {
            PlatformManager.DeBugLog("initSfSdk","GetAndroidId error"+e.getMessage());

        }
        uuid = androidId;
        if (uuid!=null&&!uuid.isEmpty()){
            DataCache.getInstance().setString(cacheKey,uuid);
            return uuid;
        }
        if (uuid ==null || uuid.isEmpty()){
            // The random value is persisted so the next launch reads the same one from the cache.
            uuid = UUIDUtil.generateUUID();
            DataCache.getInstance().setString(cacheKey,uuid);
        }
        if (uuid!=null&&!uuid.isEmpty()){
            return uuid;
        }
        uuid =UUIDUtil.generateUUID();
        return uuid;
    }
}
