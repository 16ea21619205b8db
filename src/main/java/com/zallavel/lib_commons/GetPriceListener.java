package com.zallavel.lib_commons;

/**
 * Callbacks for a price query. On success the price arrives as text, next to its product id and
 * currency code.
 */
public interface GetPriceListener {

    void onSucceed(String productId,String currencyCode,String price);

    void onFailed(String msg);
}
