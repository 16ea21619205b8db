/*
 * Four outcome callbacks for a purchase order. BePayNotReward receives price as a String, where
 * BePayAndReward and PaySucceed use a float.
 */
package com.zallavel.lib_commons;

public interface SfIsPayOrderListener {

    void BePayAndReward(String productId,String orderId,float price,String currencyCode,String purchaseToken,String payProfile);

    void BePayNotReward(String productId,String orderId, String price,String currencyCode,String purchaseToken,String payProfile);

    void PaySucceed(String productId,String orderId,float price,String currencyCode,String purchaseToken,String payProfile);

    void PayFail(String msg);
}
