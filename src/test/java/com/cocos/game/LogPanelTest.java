/*
 * Tests the debug log panel that starting AppActivity attaches to the window, and its overlay mode
 * started through show. The helpers find views by position: the panel's child 0 is the content
 * layout, whose child 0 is the header row of buttons, child 1 the filter field and child 2 the
 * scroll view holding the listing text. Tests write lines through android.util.Log and poll until
 * the listing shows them. After each test the panel from getInstance is dismissed and the looper
 * run, so no redraw is left pending for the next test.
 */
package com.cocos.game;

import static com.cocos.game.GameHarness.await;
import static com.cocos.game.GameHarness.runFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zallavel.ggMax.FloatLogcatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Job 19: the debug log panel, fed by the logcat stand-in on the tests' PATH. */
@RunWith(RobolectricTestRunner.class)
public class LogPanelTest {

    /**
     * Robolectric drops the main looper's queue when a test ends: the panel's last redraw runs
     * before that, or its pending flag would hold back every later one.
     */
    @After
    public void dismiss() throws Exception {
        // Dismissing first means the final redraw is already queued when runFor(500) drives the
        // looper, so it runs before the queue is dropped.
        FloatLogcatView.getInstance().dismiss();
        runFor(500);
    }

    /** The panel that debug init put into the activity's window. */
    private static ViewGroup panel(AppActivity activity) {
        // The panel is taken as the decor view's last child. Call this straight after the panel is
        // shown, before anything else adds a view to the decor.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
    }

    private static LinearLayout content(ViewGroup panel) {
        // Child 0 is the full content; child 1 is the minimised view, which the minimise test
        // clicks.
        return (LinearLayout) panel.getChildAt(0);
    }

    /**
     * Searches only the header row for a Button whose label equals text exactly, for example
     * "Clear", "—" or "✕". A miss fails the test with an AssertionError rather than returning
     * null.
     */
    private static Button button(ViewGroup panel, String text) {
        LinearLayout header = (LinearLayout) content(panel).getChildAt(0);
        for (int i = 0; i < header.getChildCount(); i++) {
            if (header.getChildAt(i) instanceof Button && ((Button) header.getChildAt(i)).getText().toString().equals(text)) {
                return (Button) header.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static TextView lines(ViewGroup panel) {
        // The listing TextView is the only child of the ScrollView at content index 2; index 1 is
        // the filter EditText.
        return (TextView) ((ScrollView) content(panel).getChildAt(2)).getChildAt(0);
    }

    /**
     * The caller must wait until text is listed. The colour is read from the first
     * ForegroundColorSpan that covers the first character of text's first occurrence.
     */
    private static int colourOf(TextView lines, String text) {
        Spanned spanned = (Spanned) lines.getText();
        int at = spanned.toString().indexOf(text);
        return spanned.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
    }

    /**
     * Logs the message until the panel lists it: the panel's logcat lists only what comes after
     * its own "logcat -c", which runs at its own pace.
     */
    private static void awaitListing(TextView lines, String message) throws Exception {
        // Log is written again on every poll, not once. A copy logged before the panel's clear is
        // then followed by later copies, so the listing may hold the message more than once.
        await(() -> {
            Log.i("PanelTest", message);
            return lines.getText().toString().contains(message);
        }, 5000);
    }

    @Test
    public void debugInitPutsThePanelInTheWindowListingTheAppsLog() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        TextView lines = lines(panel(activity));
        awaitListing(lines, "hello from the game");
        // (?s) lets .* cross line breaks. The pattern expects two dash-joined two-digit fields, a
        // time of digits, colons and dots, then I/PanelTest, the pid padded with spaces in
        // parentheses, and the message.
        assertTrue(lines.getText().toString().matches("(?s).*\\d\\d-\\d\\d [0-9:.]+ I/PanelTest\\( *\\d+\\): hello from the game.*"));
    }

    @Test
    public void filterColoursClearMinimiseAndClose() throws Exception {
        AppActivity activity = Robolectric.setupActivity(AppActivity.class);
        ViewGroup panel = panel(activity);
        TextView lines = lines(panel);
        // Waiting for "ping" first proves the panel's logcat is live, so the four lines below need
        // no retry loop.
        awaitListing(lines, "ping");
        Log.e("PanelTest", "Alpha failed");
        Log.w("PanelTest", "beta warning");
        Log.d("PanelTest", "gamma detail");
        Log.i("OtherTag", "omega other");
        // Only the last line logged is awaited; this relies on the panel listing lines in the
        // order they were logged.
        await(() -> lines.getText().toString().contains("omega other"), 5000);
        // Colour follows the level: error 0xFFFF5555, warning 0xFFFFAA00, debug 0xFF88FF88. The
        // info line's colour is not checked.
        assertEquals(0xFFFF5555, colourOf(lines, "Alpha failed"));
        assertEquals(0xFFFFAA00, colourOf(lines, "beta warning"));
        assertEquals(0xFF88FF88, colourOf(lines, "gamma detail"));

        // The filter ignores case, so "ALPHA" keeps "Alpha failed". Each runFor(20) lets the panel
        // redraw before the listing is read.
        EditText filter = (EditText) content(panel).getChildAt(1);
        filter.setText("ALPHA");
        runFor(20);
        assertTrue(lines.getText().toString().contains("Alpha failed"));
        assertFalse(lines.getText().toString().contains("beta warning"));
        // "|" separates alternatives: "alpha|beta" keeps the error and warning lines and drops the
        // debug line.
        filter.setText("alpha|beta");
        runFor(20);
        assertTrue(lines.getText().toString().contains("beta warning"));
        assertFalse(lines.getText().toString().contains("gamma detail"));
        // "tag:" keeps only lines of that tag, and a leading "-" below inverts the match.
        filter.setText("tag:OtherTag");
        runFor(20);
        assertTrue(lines.getText().toString().contains("omega other"));
        assertFalse(lines.getText().toString().contains("Alpha failed"));
        filter.setText("-tag:OtherTag");
        runFor(20);
        assertTrue(lines.getText().toString().contains("gamma detail"));
        assertFalse(lines.getText().toString().contains("omega other"));

        // Clear drops what is listed so far. "Alpha failed" is not logged again, so it stays gone.
        button(panel, "Clear").performClick();
        runFor(20);
        assertFalse(lines.getText().toString().contains("Alpha failed"));

        // "—" hides the content and shows the minimised view, and clicking that view brings the
        // content back. No runFor sits between these steps, so the visibility changes take effect
        // during the click itself.
        button(panel, "—").performClick();
        View minimised = panel.getChildAt(1);
        assertEquals(View.GONE, content(panel).getVisibility());
        assertEquals(View.VISIBLE, minimised.getVisibility());
        minimised.performClick();
        assertEquals(View.VISIBLE, content(panel).getVisibility());

        // "✕" takes the panel out of the window, leaving it with no parent.
        button(panel, "✕").performClick();
        assertNull(panel.getParent());

        // Shown again, the panel starts fresh: no filter.
        FloatLogcatView.getInstance().showInActivity(activity);
        // panel(activity) now returns the newly shown panel, since the old one was removed from
        // the decor.
        TextView reopened = lines(panel(activity));
        Log.d("PanelTest", "delta after reopening");
        awaitListing(reopened, "delta after reopening");
    }

    @Test
    public void showAsksForTheOverlayPermissionFirst() {
        Robolectric.setupActivity(AppActivity.class);
        // Dismissing first makes show start with no panel shown. Clearing the started activities
        // then keeps activity setup's launches from being read as show's.
        FloatLogcatView.getInstance().dismiss();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, show starts the system's overlay-permission screen for this
        // package instead of adding a window.
        FloatLogcatView.getInstance().show(context);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:com.cocos.game", settings.getDataString());

        ShadowSettings.setCanDrawOverlays(true);
        // With permission granted, the overlay is added through the window manager, so the count
        // of its views rises by exactly one and the new view sits at index before.
        ShadowWindowManagerImpl windows = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        int before = windows.getViews().size();
        FloatLogcatView.getInstance().show(context);
        assertEquals(before + 1, windows.getViews().size());
        WindowManager.LayoutParams overlay = (WindowManager.LayoutParams) windows.getViews().get(before).getLayoutParams();
        // FLAG_NOT_FOCUSABLE is cleared, so the overlay window can take focus, and no second
        // settings screen is started.
        assertEquals(0, overlay.flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
