/*
 * Extends the unpaid answers so the product Config.PRODUCT_ID_IAP shows as owned, and any buy
 * request answers already owned (7).
 */
package com.peltevel.a.b;

import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

/** Billing that answers as the store does once Config.PRODUCT_ID_IAP is owned. */
class OwnedBilling extends InAppBillingService {
    private static final int ITEM_ALREADY_OWNED = 7;

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        // The entry goes into the parent's empty list only for "inapp" queries, so subscription
        // queries still list nothing.
        Bundle purchases = super.getPurchases(apiVersion, packageName, type, continuationToken);
        if (type.equals("inapp")) {
            purchases.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add("{\"productId\":\"" + Config.PRODUCT_ID_IAP + "\",\"purchaseToken\":\"owned\"}");
        }
        return purchases;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
        return answer;
    }
}
