/*
 * Stand-in for the Adjust SDK's purchase verification callback.
 */
package com.adjust.sdk;

public interface OnPurchaseVerificationFinishedListener {

    void onVerificationFinished(AdjustPurchaseVerificationResult result);
}
