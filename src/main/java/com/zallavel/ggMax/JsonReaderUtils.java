package com.zallavel.ggMax;

import android.content.Context;

import com.zallavel.lib_commons.UserUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a text file from the app's assets.
 */
public class JsonReaderUtils {

    /**
     * Returns the asset's text, or null when it cannot be opened.
     */
    public static String readAssetsJson(Context context, String fileName) {
        try (InputStream input = context.getAssets().open(fileName)) {
            return UserUtils.getString(input);
        } catch (IOException e) {
            return null;
        }
    }
}
