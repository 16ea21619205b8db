/*
 * Plain holder of nine public String fields with no behaviour; PlatformManager declares a static
 * saveKey field of this type.
 */
package com.zallavel.lib_commons;

public class SaveKey {

    public String PayProfile;
    public String RepayStep;
    public String RepayDataOrderId;
    public String RepayDataPrice;
    public String RepayDataCurrencyCode;
    public String RepayDataPurchaseToken;
    public String RepayDataProductId;
    public String VideoCountNum;
    public String VideoCountIM;
}
