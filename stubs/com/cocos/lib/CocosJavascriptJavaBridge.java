/*
 * Stand-in for the Cocos Creator engine's JS-to-Java bridge: evalString hands a script to the game.
 * With no engine here, each script is written to the log (tag CocosJS) and to standard output, so
 * that runs and tests see every callback that the game receives.
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("CocosJS", script);
        System.out.println("JS " + script);
    }
}
