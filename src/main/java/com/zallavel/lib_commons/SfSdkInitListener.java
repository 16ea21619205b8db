/*
 * Callbacks for SDK initialization: success, or failure with a message.
 */
package com.zallavel.lib_commons;

public interface SfSdkInitListener {

    void onSucceed();

    void onFailed(String msg);
}
