/*
 * Starts AppActivity under Robolectric and checks the app's start and the host-facing calls: the
 * application class from the manifest, SDK init through AppLovin with the file's key, the scripts
 * sent to the game on pause and resume, the two buttons of the openModel dialog, and the clipboard
 * copy. Scripts are read from the log, so the game thread is flushed before they are compared.
 */
package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static com.cocos.game.GameHarness.await;
import static com.cocos.game.GameHarness.flushGameThread;
import static com.cocos.game.GameHarness.logs;
import static com.cocos.game.GameHarness.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Jobs 1, 15, 16 and 17: the app's start, pause and resume, the message box and the clipboard. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromManifestThroughMaxAndReportsPauseAndResume() throws Exception {
        // setup runs create, start and resume, so the first OnShow comes from this resume.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(RuntimeEnvironment.getApplication() instanceof SfApplication);
        await(() -> logs("initSdk---").contains("------------init SDK success------------ "), 5000);
        assertTrue(logs("AppLovinSdk").contains("initialize: sdk key max-sdk-key, mediation provider max"));

        // Pause then resume adds OnHide and then OnShow; flushing makes every script handed to the
        // game thread run before the list is read.
        controller.pause().resume();
        flushGameThread();
        assertEquals(Arrays.asList("window.SFAdNativeSDK.OnShow()", "window.SFAdNativeSDK.OnHide()",
                "window.SFAdNativeSDK.OnShow()"), scripts());
    }

    @Test
    public void openModelConfirmCallsBackAndExitFinishesTheTask() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        SdkManager.openModel("Notice", "Update ready", "window.onModel");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update ready", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button calls the game's function back and leaves the activity running;
        // idling the looper lets the click's work finish.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        flushGameThread();
        assertTrue(scripts().contains("window.onModel()"));
        assertFalse(activity.isFinishing());

        SdkManager.openModel("Notice", "Leave?", "window.onModel");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyToClipboardPutsTheTextThere() {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        // After the copy, the toast text asserted below is expected.
        SdkManager.copyToClipboard("invite-code-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-code-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }
}
