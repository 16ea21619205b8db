/*
 * Callbacks for an insert ad's result, load, display, hiding and clicks; some failures carry text.
 */
package com.zallavel.lib_commons;

public interface SfInsertAdListener {

    void onSucceed();

    void onFailed(String msg);

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdDisplayed();

    void onAdDisplayFailed(String error);

    void onAdHidden();

    void onAdClicked();
}
