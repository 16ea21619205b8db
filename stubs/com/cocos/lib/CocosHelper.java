/*
 * Stand-in for the Cocos Creator engine's CocosHelper: only runOnGameThread, which runs each task
 * in order on one thread that stands for the engine's game thread.
 */
package com.cocos.lib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CocosHelper {

    private static final ExecutorService GAME_THREAD = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GameThread");
        thread.setDaemon(true);
        return thread;
    });

    public static void runOnGameThread(Runnable runnable) {
        GAME_THREAD.execute(runnable);
    }
}
