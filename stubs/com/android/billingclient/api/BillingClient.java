// Stand-in for Google Play Billing. It answers unpaid: a purchase flow reports USER_CANCELED, unless a test's
// own call to setPaid(true) lets it pay; a paid product stays owned until it is consumed.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static boolean paid;
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<Purchase>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
    }

    /**
     * The context is ignored here; the real builder needs it to bind to the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Ready turns true at once and setup always reports OK, while the real client is ready
        // only after connecting to Play and can report errors.
        ready = true;
        answer(new Runnable() {
            public void run() {
                stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            details.add(new SkuDetails(sku));
        }
        answer(new Runnable() {
            public void run() {
                responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
            }
        });
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int code = BillingResponseCode.USER_CANCELED;
        List<Purchase> purchases = null;
        if (paid) {
            code = BillingResponseCode.OK;
            for (Purchase purchase : owned) {
                if (purchase.getOriginalJson().contains("\"productId\":\"" + params.skuDetails.getSku() + "\"")) {
                    code = BillingResponseCode.ITEM_ALREADY_OWNED;
                }
            }
            if (code == BillingResponseCode.OK) {
                try {
                    Purchase purchase = new Purchase(new JSONObject()
                            .put("orderId", "GPA." + UUID.randomUUID())
                            .put("productId", params.skuDetails.getSku())
                            .put("purchaseToken", UUID.randomUUID().toString())
                            .put("obfuscatedAccountId", params.accountId)
                            .put("obfuscatedProfileId", params.profileId));
                    owned.add(purchase);
                    purchases = Collections.singletonList(purchase);
                } catch (JSONException e) {
                    code = BillingResponseCode.ERROR;
                }
            }
        }
        final BillingResult result = new BillingResult(code);
        final List<Purchase> updated = purchases;
        answer(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, updated);
            }
        });
        // Always OK here, so a cancelled or owned result arrives only through the listener; the
        // real client can also report failure in this returned result.
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(String skuType, final PurchasesResponseListener responseListener) {
        final List<Purchase> purchases = new ArrayList<>(owned);
        answer(new Runnable() {
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases);
            }
        });
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        int code = BillingResponseCode.ERROR;
        for (Purchase purchase : new ArrayList<>(owned)) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                owned.remove(purchase);
                code = BillingResponseCode.OK;
            }
        }
        final BillingResult result = new BillingResult(code);
        answer(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(result, params.purchaseToken);
            }
        });
    }

    public static List<Purchase> ownedPurchases() {
        return new ArrayList<>(owned);
    }

    private void answer(Runnable runnable) {
        handler.post(runnable);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds with a null listener and without enablePendingPurchases, where the real builder
         * throws.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
