/*
 * Stand-in for the Cocos Creator engine's activity (com.cocos.lib.CocosActivity). The engine is the
 * host program and is not part of this project: this plain activity only shows a dark surface that
 * stands for the game's view, so that AppActivity can run.
 */
package com.cocos.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout gameSurface = new FrameLayout(this);
        gameSurface.setBackgroundColor(Color.rgb(32, 32, 48));
        setContentView(gameSurface);
    }
}
