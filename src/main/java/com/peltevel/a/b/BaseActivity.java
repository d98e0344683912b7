/*
 * Wraps a BillingProcessor so that subclass screens can start in-app purchases or subscriptions
 * and check whether a product is owned. onCreate builds the processor from the Config constants
 * and a handler. onActivityResult hands purchase-flow results to the processor first. The check
 * and payment methods delegate to the processor, so they need onCreate to have run. The handler
 * sets isPurchased when a purchase completes and shows a toast on billing errors.
 */
package com.peltevel.a.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class BaseActivity extends Activity {
    /**
     * Set to this in onCreate so that the anonymous inner classes can pass the activity where a
     * Context or Activity is needed.
     */
    protected Activity mActivity;
    protected boolean isPurchased = false;
    private BillingProcessor bp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this;
        isPurchased = false;
        initBilling();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The processor claims results that belong to its own purchase flow; only results it does
        // not handle reach the default handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initBilling() {
        bp = new BillingProcessor(this, Config.LICENSE_KEY, Config.MERCHANT_ID, billingHandler);
    }

    private void showToastMsg(final String msg) {
        // Toasts have to be shown from the UI thread, so the message is posted there whichever
        // thread calls this.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    BillingProcessor.IBillingHandler billingHandler
            = new BillingProcessor.IBillingHandler() {
        @Override
        public void onProductPurchased(@NonNull String productId, @Nullable TransactionDetails details) {
            try {
                isPurchased = true;
            } catch (Exception e) {
            }
        }

        @Override
        public void onPurchaseHistoryRestored() {
        }

        @Override
        public void onBillingError(int errorCode, @Nullable Throwable error) {
            showToastMsg("Buy Error");
        }

        @Override
        public void onBillingInitialized() {
        }
    };

    public boolean checkPayIAP(String idIAP) {
        return bp.isPurchased(idIAP);
    }

    public boolean checkPaySUB(String idSUB) {
        return bp.isSubscribed(idSUB);
    }

    public void paymentIAP(String idIAP) {
        bp.purchase(mActivity, idIAP);
    }

    public void paymentSUB(String idSUB) {
        bp.subscribe(mActivity, idSUB);
    }

    /**
     * Overloads Object.getClass with a lookup by fully qualified name; it returns null, after
     * printing the stack trace, when no class of that name can be loaded.
     */
    public Class<?> getClass(String name) {
        Class<?> classType = null;
        try {
            classType = Class.forName(name);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return classType;
    }

    /**
     * Starts the one-time purchase of the configured product; PaymentActivity's continue button
     * reaches this through buy().
     */
    public void iAPFreeClick() {
        paymentIAP(Config.PRODUCT_ID_IAP);
    }
}
