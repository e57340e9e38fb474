/* Stand-in for the Play Billing library: an in-memory store that never takes payment. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's catalogue and its purchases start empty: only a test's own call of addProduct or
 * recordPurchase fills them. launchBillingFlow never buys anything.
 */
public final class BillingClient {
    private static final Map<String, SkuDetails> catalogue = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    /** For tests: puts a product in the store's catalogue. */
    public static synchronized void addProduct(String sku, String title, String price) {
        catalogue.put(sku, new SkuDetails(title, price));
    }

    /** For tests: records a purchase of a product, as if it had been bought before. */
    public static synchronized Purchase recordPurchase(String sku) {
        Purchase purchase = new Purchase(sku, "token-" + sku + "-" + purchases.size());
        purchases.add(purchase);
        return purchase;
    }

    /** For tests: empties the catalogue and the purchases. */
    public static synchronized void reset() {
        catalogue.clear();
        purchases.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Reports OK at once on the calling thread, while Play Billing answers later after binding
        // its service.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.skus) {
                SkuDetails details = catalogue.get(sku);
                if (details != null) {
                    found.add(details);
                }
            }
        }
        // The answer comes before querySkuDetailsAsync returns, unlike the library's asynchronous
        // callback.
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            // The skuType argument is ignored, so every recorded purchase comes back whatever type
            // is asked for.
            return new Purchase.PurchasesResult(new ArrayList<>(purchases));
        }
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }

    /** Answers unpaid: the listener gets USER_CANCELED and no purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(result, null);
        return result;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            // Builds without a listener or enablePendingPurchases, where Play Billing's build
            // throws IllegalArgumentException.
            return new BillingClient(listener);
        }
    }
}
