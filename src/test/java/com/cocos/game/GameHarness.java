package com.cocos.game;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import com.cocos.lib.CocosHelper;

import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/**
 * For the tests and the start: lets the app's threads and main looper run, and reads what the app
 * logged and what the game received.
 */
public final class GameHarness {

    private GameHarness() {
    }

    /**
     * Lets millis of real time pass while the main looper runs each task as it comes due.
     */
    public static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        } while (System.currentTimeMillis() < end);
        flushGameThread();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Runs the app until the condition holds; fails after timeoutMillis.
     */
    public static void await(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the game received " + scripts());
            }
            runFor(20);
        }
    }

    /**
     * Waits for the scripts already handed to the game thread to run.
     */
    public static void flushGameThread() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        CocosHelper.runOnGameThread(latch::countDown);
        latch.await(5, TimeUnit.SECONDS);
    }

    /**
     * The scripts that the game received, in order.
     */
    public static List<String> scripts() {
        return logs("CocosJS");
    }

    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
