/*
 * Callbacks for a banner's load, failure, display, hide, click and close.
 */
package com.zallavel.lib_commons;

public interface SfBannerListener {

    void onBannerLoaded();

    void onBannerFailed(String msg);

    void onBannerDisplay();

    void onBannerHidden();

    void onBannerClicked();

    void onBannerClosed();
}
