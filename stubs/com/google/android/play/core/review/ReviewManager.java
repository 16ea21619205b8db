/*
 * Stand-in for the Play In-App Review manager: the request answers with review info, and the launch
 * completes, both through real play-services Tasks. The store decides whether to show anything; the
 * stand-in shows nothing and writes each step to the log (tag PlayReview).
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        Log.i("PlayReview", "requestReviewFlow");
        return Tasks.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        Log.i("PlayReview", "launchReviewFlow: " + activity.getClass().getSimpleName());
        return Tasks.forResult(null);
    }
}
