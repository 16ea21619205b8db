/*
 * Payment result callbacks; success carries order details with a float price.
 */
package com.zallavel.lib_commons;

public interface SfPayCallListener {

    void onSucceed(String productId,String orderId,float price,String currencyCode,String purchaseToken,String payProfile);

    void onFailed(String msg);
}
