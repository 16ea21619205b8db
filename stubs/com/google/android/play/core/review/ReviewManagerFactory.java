/*
 * Stand-in for the Play In-App Review library (the Play Store can't be had here): makes the review
 * manager.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
