/*
 * Shows a singleton panel that streams this process's own logcat output. The panel is either a
 * draggable system overlay (show) or a child of an activity's decor view (showInActivity). Both
 * paths build the same view tree, attach it, then start a background thread that appends each line
 * to a capped list and, if it passes the filter, to a filtered copy. Each new line or filter edit
 * calls refreshDisplay, which merges bursts into one main-thread redraw. dismiss stops the logcat
 * process and detaches the view; a non-null floatView is what marks the panel as showing.
 */
package com.zallavel.ggMax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 悬浮 Logcat 面板（单例，可拖动）
 *
 * 用法：
 *   FloatLogcatView.getInstance().show(activity);
 *   FloatLogcatView.getInstance().dismiss();
 */
public class FloatLogcatView {

    /**
     * Created on the first getInstance call and kept afterwards, so the log lists survive a
     * dismiss followed by another show.
     */
    private static FloatLogcatView instance;

    /**
     * Cap applied to both lists: when a 301st line is added, the oldest entry at index 0 is
     * removed.
     */
    private static final int MAX_LINES = 300;
    /**
     * Guarded by its own monitor because the reader thread appends while the UI thread copies or
     * scans it.
     */
    private final List<String> logLines = new ArrayList<>();
    /**
     * Lines from logLines that pass matchFilter. It is rebuilt from scratch when the filter text
     * changes and extended line by line by the reader thread.
     */
    private final List<String> filteredLines = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * show and showInActivity return early while this is set, so a second call does nothing until
     * dismiss clears it.
     */
    private View floatView;
    /**
     * Exactly one of windowManager and decorView is set for a shown panel; dismiss removes the
     * view through whichever one is non-null.
     */
    private WindowManager windowManager;
    private ViewGroup decorView;
    private TextView logTextView;
    private ScrollView scrollView;
    /**
     * Assigned on the reader thread once exec succeeds; dismiss destroys it, which ends that
     * thread's read loop.
     */
    private Process logcatProcess;
    private Thread readThread;

    private boolean autoScroll = true;
    private String filterKeyword = "";
    /**
     * Set while a redraw is queued, so further refresh requests return at once; a burst of lines
     * costs one redraw.
     */
    private boolean pendingRefresh = false;

    public static FloatLogcatView getInstance() {
        if (instance == null) {
            instance = new FloatLogcatView();
        }
        return instance;
    }

    /**
     * Without overlay permission this only opens the settings screen for this package and returns,
     * so the caller must call show again after the user grants it. NEW_TASK is added because the
     * context may not be an Activity.
     */
    public void show(Context context) {
        if (floatView != null) return;
        if (!Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        buildView(context, true);
        addToWindow(context);
        startLogcat();
    }

    /**
     * Needs no overlay permission because the panel lives inside the activity's own window. It is
     * not draggable, since setupDrag casts to WindowManager.LayoutParams, which a decor-view child
     * does not have.
     */
    public void showInActivity(Activity activity) {
        if (floatView != null) return;
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        buildView(activity, false);
        // 90% of the screen width, e.g. 1080 px gives 972 px; the top margin of 80 below is in raw
        // pixels, not dp.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9f),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = 80;
        decorView.addView(floatView, params);
        startLogcat();
    }

    private void buildView(Context context, boolean draggable) {
        // Density factor passed to px for every dp size in the layout.
        float d = context.getResources().getDisplayMetrics().density;

        // ===== 展开面板 =====
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(0xE5000000);
        // Clickable so that touches on the panel are consumed rather than reaching views beneath
        // it.
        contentLayout.setClickable(true);
        contentLayout.setFocusable(true);

        // ===== 标题栏 =====
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0xFF1A1A2E);
        header.setPadding(px(d, 8), px(d, 4), px(d, 8), px(d, 4));

        // 左侧标题
        TextView title = new TextView(context);
        title.setText("▶ Logcat");
        title.setTextColor(0xFF00FF88);
        title.setTextSize(12);
        title.setTypeface(Typeface.MONOSPACE);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        title.setLayoutParams(titleParams);

        // 右侧按钮：↓Auto / Clear / ✕
        Button btnAuto = makeBtn(context, "↓Auto", d);
        btnAuto.setOnClickListener(v -> {
            autoScroll = !autoScroll;
            btnAuto.setText(autoScroll ? "↓Auto" : "Manual");
        });

        Button btnClear = makeBtn(context, "Clear", d);
        btnClear.setOnClickListener(v -> clearLogs());

        Button btnClose = makeBtn(context, "✕", d);
        btnClose.setOnClickListener(v -> dismiss());

        // Its listener is attached further down, once minimizedView exists for it to reveal.
        Button btnMinimize = makeBtn(context, "—", d);

        header.addView(title);
        header.addView(btnMinimize);
        header.addView(btnAuto);
        header.addView(btnClear);
        header.addView(btnClose);

        // ===== 过滤输入框 =====
        EditText filterInput = new EditText(context);
        filterInput.setHint("关键词 / tag:Unity / -tag:Choreographer");
        filterInput.setTextColor(0xFFFFFFFF);
        filterInput.setHintTextColor(0xFF888888);
        filterInput.setTextSize(11);
        filterInput.setTypeface(Typeface.MONOSPACE);
        filterInput.setBackgroundColor(0xFF111111);
        filterInput.setPadding(px(d, 8), px(d, 4), px(d, 8), px(d, 4));
        filterInput.setSingleLine(true);
        filterInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
            @Override public void onTextChanged(CharSequence s, int a, int b, int c) {
                // Trimmed, so a filter made only of spaces counts as no filter.
                filterKeyword = s.toString().trim();
                // Rebuilds the whole filtered list from logLines on every keystroke, so earlier
                // lines are re-judged against the new text.
                synchronized (filteredLines) {
                    filteredLines.clear();
                    synchronized (logLines) {
                        for (String line : logLines) {
                            if (matchFilter(line)) {
                                filteredLines.add(line);
                            }
                        }
                    }
                }
                refreshDisplay();
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        // ===== 日志区域 =====
        scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, px(d, 220));
        scrollView.setLayoutParams(scrollParams);

        logTextView = new TextView(context);
        logTextView.setTextColor(0xFFCCCCCC);
        logTextView.setTextSize(10);
        logTextView.setTypeface(Typeface.MONOSPACE);
        logTextView.setPadding(px(d, 6), px(d, 4), px(d, 6), px(d, 4));
        scrollView.addView(logTextView);

        contentLayout.addView(header);
        contentLayout.addView(filterInput);
        contentLayout.addView(scrollView);

        // ===== 最小化状态：小悬浮按钮 =====
        TextView minimizedView = new TextView(context);
        minimizedView.setText("Log");
        minimizedView.setTextColor(0xFF00FF88);
        minimizedView.setTextSize(10);
        minimizedView.setGravity(Gravity.CENTER);
        minimizedView.setBackgroundColor(0xE5000000);
        minimizedView.setTypeface(Typeface.MONOSPACE);
        minimizedView.setClickable(true);
        minimizedView.setFocusable(true);

        int btnSize = px(d, 40);
        FrameLayout.LayoutParams minParams = new FrameLayout.LayoutParams(btnSize, btnSize);
        minParams.gravity = Gravity.TOP | Gravity.START;
        minParams.topMargin = px(d, 80);
        minParams.leftMargin = px(d, 10);

        // 最小化 / 展开切换
        btnMinimize.setOnClickListener(v -> {
            contentLayout.setVisibility(View.GONE);
            minimizedView.setVisibility(View.VISIBLE);
        });
        minimizedView.setOnClickListener(v -> {
            minimizedView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
        });

        // ===== 组装：FrameLayout 同时容纳两个状态 =====
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.setClickable(true);
        wrapper.setFocusable(true);
        wrapper.addView(contentLayout);
        wrapper.addView(minimizedView, minParams);

        // The panel starts expanded.
        minimizedView.setVisibility(View.GONE);

        // 拖动标题栏移动整个悬浮窗（wrapper 是加入 WindowManager 的视图）
        if (draggable) setupDrag(header, wrapper);

        floatView = wrapper;
    }

    /**
     * Reads the pendingRefresh flag under a lock shared with the posted task. The task copies the
     * chosen list under that list's lock and builds the colored text outside it, so the reader
     * thread is not blocked during formatting. Each redraw re-renders all of the up to 300 lines.
     */
    private void refreshDisplay() {
        synchronized (this) {
            if (pendingRefresh) return;
            pendingRefresh = true;
        }
        mainHandler.post(() -> {
            synchronized (this) { pendingRefresh = false; }
            if (logTextView == null) return;

            List<String> displayLines;
            // With an empty filter every line passes, so logLines is shown directly.
            if (filterKeyword.isEmpty()) {
                synchronized (logLines) {
                    displayLines = new ArrayList<>(logLines);
                }
            } else {
                synchronized (filteredLines) {
                    displayLines = new ArrayList<>(filteredLines);
                }
            }

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (String line : displayLines) {
                ssb.append(colorLine(line));
                ssb.append("\n");
            }
            logTextView.setText(ssb);
            if (autoScroll) {
                // Posted so the scroll runs after the TextView has been laid out at its new
                // height.
                scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
            }
        });
    }

    /**
     * 过滤规则：支持多条件，按顺序判断，第一个命中的条件决定结果
     *   - 纯文本：子串匹配（忽略大小写）
     *   - tag:<name>：匹配 logcat tag
     *   - -tag:<name>：排除指定 tag
     *   - 用 | 分隔多个条件
     *
     * 示例：
     *   tag:Unity|tag:FriendPanel  → 显示 Unity 或 FriendPanel 的日志
     *   -tag:Choreographer|-tag:InputReader → 排除这些 tag
     *   Exception|WARN             → 包含任一关键词
     */
    private boolean matchFilter(String line) {
        // Example with "-tag:Choreographer|Exception": a line of the tag Choreographer returns
        // false on the first keyword. Any other line containing "exception" in any case
        // returns true. A line matching neither reaches the second loop, which sees "Exception"
        // and returns false. Tag keywords are case-sensitive and match the tag as logcat's time
        // format writes it: "L/Tag(pid):", the tag padded with spaces to eight characters.
        if (filterKeyword.isEmpty()) return true;
        // Splits on a literal pipe. An empty piece such as the middle of "a||b" is treated as
        // plain text, and since every line contains the empty string, every line then passes.
        String[] keywords = filterKeyword.split("\\|");

        for (String kw : keywords) {
            kw = kw.trim();
            if (kw.startsWith("-tag:")) {
                String tag = kw.substring(5).trim();
                if (!tag.isEmpty() && hasTag(line, tag)) {
                    return false;
                }
            } else if (kw.startsWith("tag:")) {
                String tag = kw.substring(4).trim();
                if (!tag.isEmpty() && hasTag(line, tag)) {
                    return true;
                }
            } else {
                // 纯文本匹配
                if (line.toLowerCase().contains(kw.toLowerCase())) {
                    return true;
                }
            }
        }

        // 如果全是排除型条件（-tag:），默认显示其余所有日志
        for (String kw : keywords) {
            // Any keyword starting with "-" counts as exclusion-only here, not just "-tag:".
            if (!kw.trim().startsWith("-")) {
                return false; // 有包含条件但均未命中
            }
        }
        return true; // 全是排除条件，未被排除的都显示
    }

    /** Whether the line is of the tag, as logcat's time format writes it: "L/Tag(pid):". */
    private static boolean hasTag(String line, String tag) {
        return Pattern.compile("/" + Pattern.quote(tag) + " *\\(").matcher(line).find();
    }

    /**
     * Levels are checked in the order E, W, I, D, V, and the first found wins, e.g. a line
     * containing both " E/" and " W/" is red; lines with no marker stay grey.
     */
    private SpannableString colorLine(String line) {
        SpannableString ss = new SpannableString(line);
        int color = 0xFFCCCCCC;
        if (line.contains("/E ") || line.contains(" E/")) color = 0xFFFF5555;
        else if (line.contains("/W ") || line.contains(" W/")) color = 0xFFFFAA00;
        else if (line.contains("/I ") || line.contains(" I/")) color = 0xFF88DDFF;
        else if (line.contains("/D ") || line.contains(" D/")) color = 0xFF88FF88;
        else if (line.contains("/V ") || line.contains(" V/")) color = 0xFF888888;
        ss.setSpan(new ForegroundColorSpan(color), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    private void startLogcat() {
        // Clears the device log buffer first so the panel shows only lines written after it opens;
        // a failure here is ignored.
        try { Runtime.getRuntime().exec("logcat -c"); } catch (Exception ignored) {}

        readThread = new Thread(() -> {
            try {
                // --pid limits output to this app's own process.
                String myPid = String.valueOf(android.os.Process.myPid());
                Process process = Runtime.getRuntime().exec(
                        new String[]{"logcat", "-v", "time", "--pid=" + myPid});
                // A dismiss that came before this point has cleared readThread: the process
                // it could not destroy is destroyed here.
                synchronized (FloatLogcatView.this) {
                    if (readThread != Thread.currentThread()) { process.destroy(); return; }
                    logcatProcess = process;
                }
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                String line;
                // readLine blocks until a line arrives and returns null once the logcat process
                // ends, for instance after dismiss destroys it; that ends the thread, as does any
                // exception.
                while ((line = reader.readLine()) != null) {
                    // Both lists change under filteredLines' lock, which a filter rebuild also
                    // holds, so the rebuild never copies a line that is then added again.
                    synchronized (filteredLines) {
                        synchronized (logLines) {
                            logLines.add(line);
                            if (logLines.size() > MAX_LINES) logLines.remove(0);
                        }
                        // Uses the filter text current at the moment the line is read.
                        if (matchFilter(line)) {
                            filteredLines.add(line);
                            if (filteredLines.size() > MAX_LINES) filteredLines.remove(0);
                        }
                    }
                    refreshDisplay();
                }
            } catch (Exception ignored) {}
        });
        // Daemon, so this thread does not keep the process alive.
        readThread.setDaemon(true);
        readThread.start();
    }

    private void addToWindow(Context context) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9f);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                width,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = 80;
        windowManager.addView(floatView, params);
    }

    /**
     * The drag target is the header; on ACTION_DOWN it records the raw touch point and the
     * window's x in lastPos[0] and y in lastPos[1]. Each MOVE sets the position to that start plus
     * the total finger offset, e.g. down at (500,300) with window (0,80), move to (540,350) gives
     * (40,130). Returning true on DOWN is what makes the following MOVE events arrive.
     */
    private void setupDrag(View dragTarget, View parentView) {
        final int[] lastPos = new int[2];
        final int[] lastTouch = new int[2];
        dragTarget.setOnTouchListener((v, ev) -> {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) parentView.getLayoutParams();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch[0] = (int) ev.getRawX();
                    lastTouch[1] = (int) ev.getRawY();
                    lastPos[0] = lp.x;
                    lastPos[1] = lp.y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int dx = (int) ev.getRawX() - lastTouch[0];
                    int dy = (int) ev.getRawY() - lastTouch[1];
                    lp.x = lastPos[0] + dx;
                    lp.y = lastPos[1] + dy;
                    windowManager.updateViewLayout(parentView, lp);
                    return true;
            }
            return false;
        });
    }

    /**
     * Logcat keeps running, so new lines start filling the emptied lists right away.
     */
    private void clearLogs() {
        synchronized (logLines) { logLines.clear(); }
        synchronized (filteredLines) { filteredLines.clear(); }
        mainHandler.post(() -> { if (logTextView != null) logTextView.setText(""); });
    }

    /**
     * Destroying the process makes the reader's readLine return null so its thread exits. The
     * fields are reset so a later show or showInActivity starts fresh, but the singleton's log
     * lists are kept.
     */
    public void dismiss() {
        synchronized (this) {
            if (logcatProcess != null) { logcatProcess.destroy(); logcatProcess = null; }
            readThread = null;
        }
        if (floatView != null) {
            if (windowManager != null) {
                windowManager.removeView(floatView);
            } else if (decorView != null) {
                decorView.removeView(floatView);
            }
            floatView = null;
        }
        windowManager = null;
        decorView = null;
        filterKeyword = "";
        autoScroll = true;
    }

    private Button makeBtn(Context context, String text, float d) {
        Button b = new Button(context);
        b.setText(text);
        b.setTextSize(10);
        b.setTextColor(0xFFAAAAAA);
        b.setBackgroundColor(0xFF2A2A3E);
        b.setPadding(px(d, 8), 0, px(d, 8), 0);
        // Buttons are 28 dp tall with a 4 dp gap on their left.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, px(d, 28));
        p.setMargins(px(d, 4), 0, 0, 0);
        b.setLayoutParams(p);
        return b;
    }

    /**
     * Truncates toward zero, e.g. 8 dp at density 2.75 gives 22 px.
     */
    private int px(float d, int dp) { return (int) (dp * d); }
}
