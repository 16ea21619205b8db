/*
 * Static screen width in pixels, taken once when the class initializes.
 */
package com.zallavel.lib_commons;

import android.content.res.Resources;

/**
 * Screen size in pixels.
 */
public class HeightAndWidthUtil {

    public static Integer screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
