/*
 * Sells one Google Play product per flow, either a one-time product ("inapp", type 1, consumed
 * after purchase) or a subscription ("subs", type 2, acknowledged), and reports revenue to Adjust
 * and Firebase Analytics. A purchase runs CheckNoPayOrder, then pay, then initBillingClient, which
 * builds a fresh client and purchase listener, then connectGoogle, which connects, queries the
 * product details and launches the billing flow. The result arrives in the purchase listener and
 * is passed to the caller's SfPayCallListener. All state is static and shared, so each new flow
 * replaces the previous client, and Destroy ends the connection and clears it. A consumed purchase
 * is stored in DataCache as a pending order until sendPurchaseEvent2 resets those keys to "0",
 * which CheckNoPayOrder reads as nothing pending.
 */
package com.zallavel.googlePlay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustPurchaseVerificationResult;
import com.adjust.sdk.OnPurchaseVerificationFinishedListener;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zallavel.lib_commons.DataCache;
import com.zallavel.lib_commons.GetPriceListener;
import com.zallavel.lib_commons.PayResumeListener;
import com.zallavel.lib_commons.SfIsPayOrderListener;
import com.zallavel.lib_commons.SfPayCallListener;
import com.zallavel.sdk_manager.PlatformManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Objects;

/**
 * Holds only static members, so every field below is shared by every caller, and starting a new
 * flow, price lookup or subscription check overwrites what an earlier one left here.
 */
public class GooglePayManager {
    /**
     * Guard for the two send methods: the first call sets it and later calls return at once; only
     * initBillingClient clears it, so at most one revenue event goes out per initialized flow.
     */
    private static Boolean isSend=false;
    /**
     * Kept so it can be handed to the client builder; Destroy clears it, and ResumePayData and
     * getPrice replace it with an empty listener.
     */
    private static PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * Replaced by initBillingClient, ResumePayData and getPrice; connectGoogle and consumePurchase
     * use whichever client was built last and need it to be non-null, so they must run after one
     * of those builders and before Destroy.
     */
    private static BillingClient billingClient;
    /**
     * Filled from the product details in connectGoogle and passed to launchBillingFlow; Destroy
     * sets it back to null.
     */
    private static List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList;
    /**
     * Set by ResumePayData when any queried subscription id is owned, and reset to false at the
     * start of ResumePayData, getPrice and Destroy.
     */
    private static boolean hasPurchased;
    /**
     * Ids of owned subscriptions joined with '_' in the order they are found, e.g. "vip_week";
     * null when none matched.
     */
    private static String ownedPayIds;
    /**
     * Offer token attached to subscription products before launching the flow; one-time products
     * leave it null.
     */
    private static String offerToken;
    /**
     * Created by initBillingClient or lazily by sendPurchaseEvent2, and nulled by Destroy.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Price the caller passed to initBillingClient; the consume callback reports it as the paid
     * amount instead of reading a price from the purchase.
     */
    private static Double payPrice=null;
    /**
     * Set when a price lookup fails so that getPrice stops issuing further per-product queries;
     * reset at the start of each getPrice call.
     */
    private static boolean isGetPriceFail=false;
    /**
     * Preferences file "IapTroasCache" holding the running revenue per threshold in
     * sendPurchaseEvent2; the editor below is always created alongside it.
     */
    private static SharedPreferences taichiPref = null;
    private static SharedPreferences.Editor taichiSharedPreferencesEditor = null;

    /**
     * Reports a purchase to Adjust once per flow, both as a plain tracked event and through Play
     * Store purchase verification, then tears down the billing state; price and currency go to
     * Adjust unchanged.
     */
    public static void sendPurchaseEvent(Purchase purchase, Activity activity, Double price, String currency, String purchaseToken){

        PlatformManager.DeBugLog("paystep","sendPurchaseEvent: "+price+"----------"+purchase);

        // A second call in the same flow does nothing, because isSend is cleared only by
        // initBillingClient.
        if(isSend)return;

        isSend=true;
        AdjustEvent adEvent = new AdjustEvent(PlatformManager.adjustConfig.purchase);
        adEvent.setRevenue(price,currency );
        // Only the first product id of the purchase is reported.
        adEvent.setProductId(purchase.getProducts().get(0));
        adEvent.setPurchaseToken(purchaseToken);
        Adjust.trackEvent(adEvent);
        // Verification runs asynchronously; its result is only logged in debug builds.
        Adjust.verifyAndTrackPlayStorePurchase(adEvent, new OnPurchaseVerificationFinishedListener() {
            @Override
            public void onVerificationFinished(AdjustPurchaseVerificationResult result) {
                if (PlatformManager.sfAdConfig.isDebug){
                    PlatformManager.DeBugLog("--------------Verification status: ", result.getVerificationStatus());
                    PlatformManager.DeBugLog("--------------Code: ", String.valueOf(result.getCode()));
                    PlatformManager.DeBugLog("--------------Message: ", result.getMessage());}
                if (Objects.equals(result.getVerificationStatus(), "success")) {
                    //邏輯按需求編寫
                }
            }
        });

        // Destroy clears isSend's companions but not isSend itself, so further sends stay blocked
        // until the next initBillingClient.
        Destroy();
    }

    //该方法不涉及支付验证
    public static void sendPurchaseEvent2( Activity activity,String productId, float price, String currency, String purchaseToken){

        PlatformManager.DeBugLog("paystep","sendPurchaseEvent: "+price+"----------"+productId);

        // Same once-per-flow guard as sendPurchaseEvent.
        if(isSend)return;

        isSend=true;
        AdjustEvent adEvent = new AdjustEvent(PlatformManager.adjustConfig.purchase);
        // Adjust gets the caller's currency, while the Firebase events below always report "USD".
        adEvent.setRevenue(price,currency );
        Adjust.trackEvent(adEvent);//adjust数据打点
        Bundle params = new Bundle();
        params.putDouble("value", price);//上报收入（数字）
        params.putString("currency", "USD");//上报收入币种
        // Event name is built from the product id and the price with '.' replaced by 'p', e.g.
        // product "gem" at 4.99 gives "iap_cash_gem_4p99".
        String cashEvent = "iap_cash_"+productId+"_"+String.valueOf(price).replace(".","p");
        // Destroy may already have nulled these, for example after sendPurchaseEvent, so they are
        // rebuilt from the activity when missing.
        if(mFirebaseAnalytics==null){mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);}
        if(taichiPref==null){taichiPref = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE); taichiSharedPreferencesEditor =taichiPref.edit();}
        mFirebaseAnalytics.logEvent(cashEvent, params);//FB（所有渠道的充值打点）

        //上报总现金流数值
        float[] thresholds = new float[]{0.1f, 0.2f, 0.3f, 0.4f,0.45f,0.5f,0.55f,0.6f,0.8f,1.0f};
        // Each threshold keeps its own running total; when adding this price reaches the
        // threshold, an event carrying the total is logged and that total restarts at 0. Example
        // with price 0.15: threshold 0.1 goes from 0 to 0.15, fires "iaap_revenue_0p1" and resets;
        // threshold 0.2 stores 0.15, and a second 0.15 purchase brings it to 0.3, which fires.
        for (int i = 0; i < thresholds.length; i++) {
            float threshold=thresholds[i];
            // Key mirrors the event suffix, e.g. 0.45f gives "IapTroasCache_0p45" and 1.0f gives
            // "IapTroasCache_1p0".
            String cacheKey="IapTroasCache_"+String.valueOf(threshold).replace(".","p");
            // A threshold never seen before starts from 0.
            float cachedRevenue=taichiPref.getFloat(cacheKey,0.00f);
            cachedRevenue=cachedRevenue+price;
            if(cachedRevenue>=threshold){
                Bundle totalParams = new Bundle();
                totalParams.putDouble("value", cachedRevenue);//上报收入（数字）
                totalParams.putString("currency", "USD");//上报收入币种
                String eventID = "iaap_revenue_"+String.valueOf(threshold).replace(".","p");
                mFirebaseAnalytics.logEvent(eventID, totalParams);//FB（所有渠道的充值打点）
                taichiSharedPreferencesEditor.putFloat(cacheKey, 0.00f);//将缓存置0

            }else{
                taichiSharedPreferencesEditor.putFloat(cacheKey, cachedRevenue);//数值存缓存
            }
        }
        // commit writes all ten updated totals synchronously in one batch, so the next purchase
        // reads the new values.
        taichiSharedPreferencesEditor.commit();

        //清空未完成订单缓存
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataProductId, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPrice, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataOrderId, "0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataCurrencyCode,"0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPurchaseToken,"0");
        DataCache.getInstance().setString(PlatformManager.saveKey.RepayStep,"0");
        DataCache.getInstance().setString(PlatformManager.saveKey.PayProfile,"0");
    }
    
    /**
     * Starts a new payment flow: ends any earlier client, records the price, logs a
     * "purchaseReady" event, and builds a client whose purchase listener consumes (type 1) or
     * acknowledges (type 2) each completed purchase and reports back through the listener. It does
     * not connect; connectGoogle must be called next.
     */
    public static void initBillingClient(Activity activity,int type,Double price, SfPayCallListener listener){
        // Ends the previous connection and clears shared state before any of it is rebuilt, so
        // callbacks from an old flow cannot reach the new client.
        Destroy();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        taichiPref = activity.getSharedPreferences("IapTroasCache", Context.MODE_PRIVATE); taichiSharedPreferencesEditor =taichiPref.edit();
        payPrice=price;

        PlatformManager.DeBugLog("paystep","initsdk: "+price+"--------"+payPrice);
        // Re-arms the once-per-flow guard of the send methods.
        isSend=false;
        Bundle params = new Bundle();
        params.putString("purchaseReady", String.valueOf(price));
        mFirebaseAnalytics.logEvent("purchaseReady", params);

        offerToken=null;

        // Allows pending one-time purchases; such purchases reach the listener in a non-PURCHASED
        // state and are skipped below.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        purchasesUpdatedListener=new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                           @Nullable List<Purchase> purchases) {
                // A response of OK with a null list falls through to the generic error branch.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        // Pending or unspecified purchases are not consumed or acknowledged; they
                        // only log their state.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            PlatformManager.DeBugLog("paystep", "purchase state: " + purchase.getPurchaseState());
                            continue;
                        }
                        // Consumable path: the purchase is consumed and success is reported only
                        // after Play confirms the consume.
                        if(type==1){
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();
                            ConsumeResponseListener consumeListener=new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                                    if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK){
                                        // payPrice is turned into a float through its string form,
                                        // e.g. 4.99 becomes "4.99" and then 4.99f; a null payPrice
                                        // would give "null" and parseFloat would throw.
                                        String strPrice=String.valueOf(payPrice);
                                        float PriceReal= Float.parseFloat(strPrice);

                                        //当charge成功后调用
                                        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataProductId, purchase.getProducts().get(0));
                                        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPrice, strPrice);
                                        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataOrderId, purchase.getOrderId());
                                        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataCurrencyCode,"USD");
                                        DataCache.getInstance().setString(PlatformManager.saveKey.RepayDataPurchaseToken,purchaseToken);

                                        String obfuscatedProfileId=null;
                                        // Account identifiers exist only when a profile id was set
                                        // on the billing flow; otherwise the stored and reported
                                        // profile stays null.
                                        if(purchase.getAccountIdentifiers()!=null){
                                            obfuscatedProfileId=purchase.getAccountIdentifiers().getObfuscatedProfileId();
                                        }

                                        DataCache.getInstance().setString(PlatformManager.saveKey.PayProfile,obfuscatedProfileId);

                                        // The currency passed back is always "USD" and the price
                                        // is the caller's price from initBillingClient.
                                        listener.onSucceed(purchase.getProducts().get(0),purchase.getOrderId(),PriceReal,"USD",purchaseToken,obfuscatedProfileId);
                                        PlatformManager.DeBugLog("paystep", "购买确认成功"  );
                                    } else {
                                        listener.onFailed("购买确认失败: "+ billingResult.getDebugMessage());
                                        PlatformManager.DeBugLog("paystep", "购买确认失败: " + billingResult.getDebugMessage());
                                    }
                                }
                            };
                            billingClient.consumeAsync(consumeParams, consumeListener);

                        }else if(type==2){
                            AcknowledgePurchaseResponseListener acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        PlatformManager.DeBugLog("paystep", "购买确认成功");
                                    } else {
                                        listener.onFailed("购买确认失败: "+ billingResult.getDebugMessage());
                                        PlatformManager.DeBugLog("paystep", "购买确认失败: " + billingResult.getDebugMessage());
                                    }
                                }
                            };
                            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                        }
                    }

                 } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                listener.onFailed("BeQuit");

            } else {
                PlatformManager.DeBugLog("paystep", "other fail");
                listener.onFailed("其他错误");
            }
            }
        };

        // Both branches build the same client; they differ only in the log tag.
        if(type==1){
            if(billingClient!=null){
                PlatformManager.DeBugLog("paystep", "paystep----billingClient Is not Null");
            }
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build();
            PlatformManager.DeBugLog("paystep","initsdk21: ");
        }else{
            billingClient = BillingClient.newBuilder(activity)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(pendingPurchasesParams)
                    .build();
            PlatformManager.DeBugLog("paystep","initsdk22: ");

        }
        PlatformManager.DeBugLog("paystep","initsdk21: ");
    }

    /**
     * Connects the client built by initBillingClient, queries details for one product id and
     * launches the purchase UI. For "inapp" it also first consumes any owned copy of the same
     * product so it can be bought again. Profiles is the string "null" when no profile id should
     * be attached.
     */
    public static void connectGoogle(Activity activity,String type,String payid,String Profiles, SfPayCallListener listener){
        PlatformManager.DeBugLog("paystep","connectGoogle: " );
        // billingClient must already exist, so initBillingClient has to run first, as pay does.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // This owned-purchase check starts regardless of the setup response code and runs
                // alongside the product-details query below.
                if("inapp".equals(type)){
                    QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType("inapp").build();
                    billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                             @NonNull List<Purchase> purchases) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !purchases.isEmpty()) {
                                if (PlatformManager.sfAdConfig.isDebug) PlatformManager.DeBugLog("paystep","purchase1：" + purchases);
                                for (Purchase purchase : purchases) {
                                    if (PlatformManager.sfAdConfig.isDebug) PlatformManager.DeBugLog("paystep","purchase22：" + purchase);
                                    // Compares only the first product of each purchase to payid;
                                    // the first match is consumed and the loop stops.
                                    if (purchase.getProducts().get(0).equals(payid)) {
                                        //校验订单号前缀是否为GPA

                                        String orderId=purchase.getOrderId();
                                        // Order ids shorter than three characters, or null, skip
                                        // the prefix check entirely.
                                        if(orderId!=null && orderId.length()>=3){
                                            String prefix = orderId.substring(0, 3);
                                            PlatformManager.DeBugLog("paystep","前綴: " + orderId.substring(0, 3));

                                            if(!prefix.equals("GPA")){
                                                listener.onFailed("訂單號異常");
                                            }
                                        }
                                        // The consume result is only logged; the caller is not
                                        // told whether it succeeded.
                                        consumePurchase(purchase);
                                        break;
                                    }
                                }

                            }
                        }
                    });
                }

               // Setup failures other than OK reach neither the details query nor the listener.
               if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                   PlatformManager.DeBugLog("paystep","connectGoogle: " +
                           "The BillingClient is ready. You can query purchases here.");
                   PlatformManager.DeBugLog("paystep","connectGoogle: payid."+payid+"-----"+type+"--11111" );

                   // The query always holds exactly one product, built from payid with type used
                   // directly as the Play product type, so type must be "inapp" or "subs".
                   List<QueryProductDetailsParams.Product> productList = Arrays.asList(
                           QueryProductDetailsParams.Product.newBuilder()
                                   .setProductId(payid)
                                   .setProductType(type)
                                   .build());
                   QueryProductDetailsParams queryProductDetailsParams =
                           QueryProductDetailsParams.newBuilder()
                                   .setProductList(productList)
                                   .build();
                   if (PlatformManager.sfAdConfig.isDebug)PlatformManager.DeBugLog("paystep","connectGoogle:again" + queryProductDetailsParams );
                   if (PlatformManager.sfAdConfig.isDebug)PlatformManager.DeBugLog("paystep","connectGoogle:onBillingSetupFinished: " + billingClient.toString());
                   billingClient.queryProductDetailsAsync(
                           queryProductDetailsParams,
                           new ProductDetailsResponseListener() {
                               public void onProductDetailsResponse(BillingResult billingResult,
                                                                    List<ProductDetails> productDetailsList) {

                                   PlatformManager.DeBugLog("paystep","connectGoogle: check billingResult");
                                   // Process the result.
                                   int responseCode = billingResult.getResponseCode();
                                   // No product found, or any error code, ends the flow with
                                   // onFailed carrying the code and debug message.
                                   if (responseCode != BillingClient.BillingResponseCode.OK
                                           || productDetailsList == null
                                           || productDetailsList.isEmpty()) {
                                       String msg = billingResult.getDebugMessage();
                                       Log.e("paystep", "查询商品失败    code = " + responseCode + "    msg = " + msg);
                                       listener.onFailed("查询商品失败    code = " + responseCode + "    msg = " + msg);
                                       return;
                                   }


                                    //1、一次性消费型商品(Consumables)和永久性非消费型商品(Non-consumables)，不需要设置setOfferToken()属性
                                    if("inapp".equals(type)){
                                        for(int i=0;i<productDetailsList.size();i++){
                                            PlatformManager.DeBugLog("paystep","roductDetailsList.size()" + i );
                                             productDetailsParamsList =
                                                    Arrays.asList(
                                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                                    .setProductDetails(productDetailsList.get(i))
                                                                    .build());
                                        }

                                    }else if("subs".equals(type)){ //2、订阅型商品（Subscriptions）商品，必须设置.setOfferToken()属性
                                        PlatformManager.DeBugLog("paystep","roductDetailsList.size1()" );
                                        for(int i=0;i<productDetailsList.size();i++){
                                            ProductDetails productDetails=productDetailsList.get(i);
                                            PlatformManager.DeBugLog("paystep","productDetails:" );
                                            ProductDetails.SubscriptionOfferDetails selectedOfferDetails;
                                            for(int a=0;a<productDetailsList.size();a++){
                                                PlatformManager.DeBugLog("paystep","getSubscriptionOfferDetails:" );
                                                selectedOfferDetails =productDetails.getSubscriptionOfferDetails().get(a);
                                                offerToken =selectedOfferDetails.getOfferToken();
                                                PlatformManager.DeBugLog("paystep","offerToken:" );
                                            }
                                            productDetailsParamsList = Arrays.asList(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                            .setProductDetails(productDetailsList.get(i))
                                                            .setOfferToken(offerToken)
                                                            .build()
                                            );
                                            PlatformManager.DeBugLog("paystep","process returned productDetailsList" );

                                        }

                                    }else{PlatformManager.DeBugLog("paystep","connectGoogle: unNowen");}

                                    try {
                                        BillingFlowParams billingFlowParams;
                                        // The literal string "null", not a null reference, means
                                        // no profile id.
                                        if(Objects.equals(Profiles, "null")){
                                            billingFlowParams =
                                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();
                                        }else {
                                            billingFlowParams =
                                                    BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedProfileId(Profiles).build();
                                        }

                                        PlatformManager.DeBugLog("paystep", "Launch the billing flow" );
                                        // The purchase result arrives later in the purchase
                                        // listener from initBillingClient, not here.
                                        billingClient.launchBillingFlow(activity, billingFlowParams);
                                    } catch (Exception e) {
                                        // Any exception from building the params or launching the
                                        // flow is rethrown unchecked, so it propagates out of this
                                        // callback.
                                        throw new RuntimeException(e);
                                    }
                                   // After the purchase UI has been launched, the listener
                                   // receives onFailed with "openView"; callers need to treat that
                                   // message as a signal rather than a failure of the payment.
                                   listener.onFailed("openView");

                               }
                           }
                   );
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                PlatformManager.DeBugLog("paystep","connectGoogle: fail" );
            }
        });
    }

    /**
     * Consumes a purchase on the current client so a one-time product can be bought again; both
     * outcomes are only logged, and billingClient must be non-null.
     */
    public static void consumePurchase(Purchase purchase){
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    PlatformManager.DeBugLog("paystep", "购买核销");
                    // 处理核销成功的情况
                } else {
                    // 处理核销失败的情况
                    PlatformManager.DeBugLog("paystep", "购买核销失败: " + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Runs one purchase: initializes a fresh client for the price and then connects with the
     * product type that matches payType (1 for "inapp", 2 for "subs"); any other value only logs
     * and never calls the listener.
     */
    private static void pay(Activity activity, int payType, Double price, String payid, String profile,  SfPayCallListener listener) {
        initBillingClient(activity,payType,price,listener);
        PlatformManager.DeBugLog("paystep","pay: " +payid );
        if(payType==1){
            PlatformManager.DeBugLog("paystep","pay1: " );
            connectGoogle(activity,"inapp",payid,profile,listener);

        }else if(payType==2){
            PlatformManager.DeBugLog("paystep","pay2: " );
            connectGoogle(activity,"subs",payid,profile,listener);
        }else{PlatformManager.DeBugLog("paystep","类型错误");}
    }

    /**
     * Checks which of the given subscription ids the user currently owns. payid holds ids
     * separated by '_', and the listener gets the owned ids joined by '_' through onSucceed, or
     * onFailed when none are owned or the query fails.
     */
    public static void ResumePayData(Activity activity, String payid, PayResumeListener listener) {
        // 初始化 BillingClient
        PlatformManager.DeBugLog("ResumePayData","initsdk: ");
        // Splitting on '_' means a product id that itself contains '_' is looked up as separate
        // parts.
        String[] arr = payid.split("_");

        hasPurchased = false;
        ownedPayIds = null;
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        // Purchase updates are ignored here; this client is used only to query existing purchases.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        };
        // Replaces the shared client without ending the previous one, so a payment flow running at
        // the same time loses its client reference.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams).build();
        PlatformManager.DeBugLog("ResumePayData","initsdk21: ");
        // Only subscription purchases are queried.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();

        //商品購買紀錄結果
        BillingClientStateListener stateListener = new BillingClientStateListener() { // 监听连接状态
            @Override
            public void onBillingServiceDisconnected() {
                // TODO: 处理连接失败
                PlatformManager.DeBugLog("ResumePayData","onBillingServiceDisconnected");

            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) { // 连接开启成功

                PlatformManager.DeBugLog("ResumePayData","onBillingSetupFinished");
                // Called regardless of the setup response code.
                billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {  // 查询已购买的订阅商品
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                    if (PlatformManager.sfAdConfig.isDebug) PlatformManager.DeBugLog("ResumePayData","purchase1：" + purchases);
                                    for (Purchase purchase : purchases) {
                                        PlatformManager.DeBugLog("ResumePayData","purchase2：" + purchases);
                                        // Each purchase is matched on its first product against
                                        // every requested id; e.g. payid "a_b" with owned
                                        // purchases for b and a gives ownedPayIds "b_a", in
                                        // purchase order.
                                        for (int i =0;i < arr.length; i++) {
                                            if (purchase.getProducts().get(0).equals(arr[i])) {
                                                hasPurchased = true;
                                                ownedPayIds = ownedPayIds == null ? arr[i] : ownedPayIds+'_'+arr[i];
                                                break;
                                            }
                                        }
                                    }
                                    // One matching purchase is enough for success; an OK result
                                    // with no matches goes to onFailed.
                                    if (hasPurchased) {
                                        // 用户曾经购买过该商品
                                        listener.onSucceed(ownedPayIds);
                                        PlatformManager.DeBugLog("ResumePayData","用户曾经购买过该商品: " + ownedPayIds);
                                        PlatformManager.DeBugLog("repay","用户曾经购买过该商品: " + ownedPayIds);
                                    } else {
                                        listener.onFailed("用户没有购买过该商品: ");

                                        PlatformManager.DeBugLog("ResumePayData","用户没有购买过该商品: " + payid);
                                        PlatformManager.DeBugLog("repay","用户没有购买过该商品: " + payid);
                                    }
                                } else {
                                    listener.onFailed("查询购买记录失败: "+ billingResult.getDebugMessage());
                                    PlatformManager.DeBugLog("ResumePayData","查询购买记录失败: " + billingResult.getDebugMessage());
                                    PlatformManager.DeBugLog("repay","查询购买记录失败: " + billingResult.getDebugMessage());
                                }
                            }
                        });
            }

        };
        billingClient.startConnection(stateListener);  //開啟連線 BillingClient
    }
    /**
     * Looks up the localized price of one or more one-time products. payid holds ids separated by
     * ','; each id gets its own details query and its own listener callback, so the listener may
     * be called once per id, in any order.
     */
    public static void getPrice(Activity activity, String payid, GetPriceListener listener) {
        PlatformManager.DeBugLog("getPrice","initsdk: ");
        // Cleared so a failure from an earlier lookup does not block this one.
        isGetPriceFail=false;

        String[] arr = payid.split(",");

        hasPurchased = false;
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            }
        };
        // Also replaces the shared client without ending the previous one.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(pendingPurchasesParams).build();
        PlatformManager.DeBugLog("getPrice","initsdk21: ");
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

        //商品價格查詢結果
        BillingClientStateListener stateListener = new BillingClientStateListener() { // 监听连接状态
            @Override
            public void onBillingServiceDisconnected() {
                // TODO: 处理连接失败
                PlatformManager.DeBugLog("getPrice","onBillingServiceDisconnected");
            }

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) { // 连接开启成功

                PlatformManager.DeBugLog("getPrice","onBillingSetupFinished");

                // 連接到 Google Play 服務成功
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The flag is read before each query is issued, but results arrive later
                    // through callbacks, so it only stops queries issued after a failure has
                    // already been recorded.
                    for (int i = 0; i < arr.length; i++) {
                        if(isGetPriceFail) break;
                        queryProductDetails(arr[i], listener);
                    }
                } else {
                    listener.onFailed("查询价格失败: "+ billingResult.getDebugMessage());
                    PlatformManager.DeBugLog("getPrice","查询价格失败: " + billingResult.getDebugMessage());
                }
            }
        };
        billingClient.startConnection(stateListener);  //開啟連線 BillingClient
    }
    /**
     * Queries details for a single one-time product and reports id, currency code and formatted
     * price for each returned product, or onFailed when nothing comes back.
     */
    private static void queryProductDetails(String queryid, GetPriceListener listener){

        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(queryid)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        if (PlatformManager.sfAdConfig.isDebug)PlatformManager.DeBugLog("getPrice","queryProductDetails"+ queryid );

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // A null or empty list counts as a failure even when the response code is OK.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null && productDetailsList.size() > 0) {
                if (PlatformManager.sfAdConfig.isDebug)PlatformManager.DeBugLog("getPrice","queryProductDetails2"+ productDetailsList );

                for (ProductDetails productDetails : productDetailsList) {
                    // 取得產品ID
                    String productId = productDetails.getProductId();

                    //==============依照需求取得 ================
                    // 商品價格
                    String price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                    // 商品幣值取得
                    Currency currency = Currency.getInstance(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    // 幣值符號取得 如$ 或 NT$
                    String currencySymbol = currency.getSymbol();
                    // 商品實際金額取得
                    long priceAmountMicros = productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros();

                    if (PlatformManager.sfAdConfig.isDebug){
                        PlatformManager.DeBugLog("getPrice","Product ID: " + productId);
                        PlatformManager.DeBugLog("getPrice","Price: " + price);
                        PlatformManager.DeBugLog("getPrice","Currency: " + currency);
                        PlatformManager.DeBugLog("getPrice","Amount in micros: " + priceAmountMicros);
                        PlatformManager.DeBugLog("getPrice","queryProductDetails3"  + productId+price+currency+priceAmountMicros);
                    }

                    // currency.toString() gives the ISO 4217 code, such as "USD", while price is
                    // the display string Play formats for the user.
                    listener.onSucceed(productId,currency.toString(),price);
                }
            } else {
                // Recorded so getPrice skips queries it has not issued yet.
                isGetPriceFail=true;
                PlatformManager.DeBugLog("getPrice","queryProductDetailsError====>"+billingResult.getResponseCode()+productDetailsList);
                listener.onFailed("\"queryProductDetailsError====>\"+billingResult.getResponseCode()+productDetailsList");
            }
        });
    }

    /**
     * Entry point for paying or checking: if DataCache holds a paid but unfinished order, it is
     * reported back instead of starting a new payment. With action "checkPay" nothing else
     * happens; any other action is taken as the product id to buy.
     */
    public static void CheckNoPayOrder(Activity activity, int payType, Double price, String action, String profile, SfIsPayOrderListener listener) {

        // Every key defaults to "0", the same marker sendPurchaseEvent2 writes back, so a missing
        // key and a cleared order look the same.
        String RepayDataProductId= DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataProductId,"0");
        String RepayDataPrice= DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataPrice,"0");
        String RepayDataOrderId= DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataOrderId,"0");
        String RepayDataCurrencyCode= DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataCurrencyCode,"0");
        String RepayDataPurchaseToken= DataCache.getInstance().getString(PlatformManager.saveKey.RepayDataPurchaseToken,"0");
        String RepayStep= DataCache.getInstance().getString(PlatformManager.saveKey.RepayStep,"0");
        String PayProfile= DataCache.getInstance().getString(PlatformManager.saveKey.PayProfile,"0");

        // Checking only: when no order is pending the listener gets no call at all.
        if(action.equals("checkPay")){

            if(!RepayDataProductId.equals("0")){
                //如果未完成订单
                PlatformManager.DeBugLog("onPay","=========resumepay==========发现未完成订单"+RepayStep);
                // RepayStep "1" marks a pending order whose reward step was reached; its stored
                // price must then parse as a float, and any other RepayStep value passes the price
                // on as a string.
                if(RepayStep.equals("1")) listener.BePayAndReward(RepayDataProductId, RepayDataOrderId, Float.parseFloat(RepayDataPrice), RepayDataCurrencyCode,RepayDataPurchaseToken,PayProfile);
                else listener.BePayNotReward(RepayDataProductId, RepayDataOrderId, RepayDataPrice, RepayDataCurrencyCode,RepayDataPurchaseToken,PayProfile);
                return;
            }
        }

        else{
            // The same pending-order check runs before every new payment, so a pending order
            // blocks buying until it is cleared.
            if(!RepayDataProductId.equals("0")){
                //如果未完成订单
                PlatformManager.DeBugLog("onPay","=========resumepay==========发现未完成订单"+RepayStep);
                if(RepayStep.equals("1")) listener.BePayAndReward(RepayDataProductId, RepayDataOrderId, Float.parseFloat(RepayDataPrice), RepayDataCurrencyCode,RepayDataPurchaseToken,PayProfile);
                else listener.BePayNotReward(RepayDataProductId, RepayDataOrderId, RepayDataPrice, RepayDataCurrencyCode,RepayDataPurchaseToken,PayProfile);
                return;
            }

            // With a null activity no payment starts and the listener is not called.
            if(activity!=null) {
                // Adapts SfPayCallListener results to the SfIsPayOrderListener callbacks, passing
                // values through unchanged, including the "BeQuit" and "openView" messages.
                pay(activity, payType, price, action, profile, new SfPayCallListener() {
                    @Override
                    public void onSucceed(String payid, String order, float price, String currency, String purchaseToken, String obfuscatedProfileId) {
                        listener.PaySucceed(payid,order,price,currency,purchaseToken,obfuscatedProfileId);
                    }
                    @Override
                    public void onFailed(String msg) {
                        listener.PayFail(msg);
                    }
                });
            }
        }
    }

    /**
     * 释放方法
     */
    public static void Destroy(){
        // Ends the connection before dropping the client so Play stops delivering callbacks to it;
        // isSend is left as is and only initBillingClient resets it.
        purchasesUpdatedListener=null;
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        productDetailsParamsList=null;
        hasPurchased=false;
        offerToken=null;

        mFirebaseAnalytics = null;
        payPrice=null;

        taichiPref = null;
        taichiSharedPreferencesEditor=null;
    }
    /**
     * Instance logging helper that writes to logcat with "---" appended to the tag, and only in
     * debug builds.
     */
    public void DeBugLog(String tag, String msg)
    {
        if(PlatformManager.sfAdConfig.isDebug){Log.d(tag+"---", msg);}
    }

}
