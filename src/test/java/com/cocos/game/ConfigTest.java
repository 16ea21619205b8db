/*
 * Checks what the app's start reads and what the device-facing calls return. The config test
 * starts no activity, since the file is read by the application start that Robolectric runs before
 * every test. The uuid test reruns the application's onCreate after clearing the uuid held in
 * memory, so the same uuid coming back can only come from stored values. The privacy test opens
 * the dialog on an asset that exists and on one that is missing.
 */
package com.cocos.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.os.Build;
import android.widget.TextView;

import com.zallavel.ggMax.UUIDUtil;
import com.zallavel.lib_commons.R;
import com.zallavel.lib_commons.UserUtils;
import com.zallavel.sdk_manager.PlatformManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.util.Locale;

/** Jobs 1, 14 and 18: the config file read at start, the device values and the privacy text. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    /**
     * No activity is started here: the values are already in the shared config from the
     * application's start.
     */
    @Test
    public void appStartReadsTheConfigFileAndNamesSaveKeysAfterThePackage() {
        assertEquals("max-sdk-key", PlatformManager.sfAdConfig.appKey);
        assertEquals("max-rewarded-unit", PlatformManager.sfAdConfig.RewardId);
        assertEquals("max-banner-unit", PlatformManager.sfAdConfig.bannerId);
        assertArrayEquals(new float[]{0.01f, 0.05f, 0.1f}, PlatformManager.sfAdConfig.thresholds, 0f);
        assertArrayEquals(new float[]{0.1f, 0.5f, 1.0f}, PlatformManager.sfAdConfig.thresholds2, 0f);
        assertEquals("adjust-app-token", PlatformManager.adjustConfig.appToken);
        assertEquals("adjust-purchase-token", PlatformManager.adjustConfig.purchase);
        assertEquals("1", PlatformManager.commonConfig.CrashReport);
        // Save keys begin with the package name: RepayStep joins RepayDataRepayStep to it
        // directly, VideoCountIM joins it with an underscore.
        assertEquals("com.cocos.gameRepayDataRepayStep", PlatformManager.saveKey.RepayStep);
        assertEquals("com.cocos.game_IM", PlatformManager.saveKey.VideoCountIM);
    }

    @Test
    public void deviceValuesAndAUuidThatSurvivesARestart() {
        Robolectric.setupActivity(AppActivity.class);
        String uuid = SdkManager.GetUuid();
        assertNotNull(uuid);
        assertEquals("com.cocos.game", SdkManager.GetPackageName());

        // A restart: the process's memory is gone, the app's stored values are not.
        UUIDUtil.uuid = null;
        // Rerunning onCreate re-reads the stored values, as a new process would at start.
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.setupActivity(AppActivity.class);
        assertEquals(uuid, SdkManager.GetUuid());

        assertEquals("Android " + Build.VERSION.RELEASE, SdkManager.GetSystem());
        assertEquals(Build.BRAND, SdkManager.GetBrand());
        assertEquals("1.0.0", SdkManager.GetPackageVersion());
        // Cases traced: Chinese language in CN gives CN, English language in CN gives US, German
        // in Germany gives DE.
        Locale.setDefault(Locale.CHINA);
        assertEquals("CN", SdkManager.setLanguage());
        Locale.setDefault(new Locale("en", "CN"));
        assertEquals("US", SdkManager.setLanguage());
        Locale.setDefault(Locale.GERMANY);
        assertEquals("DE", SdkManager.setLanguage());
    }

    @Test
    public void privacyDialogShowsTitleAndAssetTextOrNothingWhenTheAssetIsMissing() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // The content must equal the whole asset text, read through the same getString.
        UserUtils.showUserPrivate(activity, "SfParamJson.json", "Privacy");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Privacy", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        try (InputStream asset = activity.getAssets().open("SfParamJson.json")) {
            assertEquals(UserUtils.getString(asset), ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        }
        // The cancel view closes the dialog.
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());

        // A missing asset still opens the dialog, with the title and empty content.
        UserUtils.showUserPrivate(activity, "missing.txt", "Agreement");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Agreement", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
