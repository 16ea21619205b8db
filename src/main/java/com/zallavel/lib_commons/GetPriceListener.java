package com.zallavel.lib_commons;

/**
 * Callbacks for a price query. On success the price arrives as text, next to its currency code and
 * order id.
 */
public interface GetPriceListener {

    void onSucceed(String orderId,String currencyCode,String price);

    void onFailed(String msg);
}
