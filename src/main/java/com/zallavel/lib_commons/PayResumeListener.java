/*
 * Success reports only a product id; failure reports a message.
 */
package com.zallavel.lib_commons;

public interface PayResumeListener {

    void onSucceed(String productId);

    void onFailed(String msg);
}
