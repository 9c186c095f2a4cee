// Stand-in for the Google Play Billing client (com.android.billingclient:billing): there is no Play
// store on this machine. The client connects at once, lists the products configured in
// products.json beside this file, reports the purchases this app's store account owns and takes
// no payment: a purchase flow ends unpaid. Only a test's own addTestPurchase call buys something.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class BillingClient {

    public @interface ConnectionState {
        int DISCONNECTED = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int CLOSED = 3;
    }

    public @interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
        String PRODUCT_DETAILS = "productDetails";
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** The products configured for the app, read from the project directory the program runs in. */
    static final String PRODUCTS = "stubs/com/android/billingclient/api/products.json";

    /** Each app's store account (one per application, so each test's app starts with none). */
    private static final Map<Context, List<Purchase>> accounts = new WeakHashMap<>();

    private final Context app;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int state = ConnectionState.DISCONNECTED;

    private BillingClient(Context app, PurchasesUpdatedListener listener) {
        this.app = app;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignored here, and no purchase ever goes pending in this stub.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No listener check here; Play's build throws when none is set, while here
         * launchBillingFlow fails later on a null listener.
         */
        public BillingClient build() {
            return new BillingClient(context.getApplicationContext(), listener);
        }
    }

    /**
     * A test's own purchase: the app's store account now owns the product, as after a paid
     * purchase on the device. The app sees it when it next queries its purchases.
     */
    public static Purchase addTestPurchase(Context context, String productId) {
        try {
            JSONObject json = new JSONObject()
                .put("orderId", "GPA.test-" + productId)
                .put("packageName", context.getPackageName())
                .put("productIds", new JSONArray().put(productId))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseToken", UUID.randomUUID().toString())
                .put("purchaseState", Purchase.PurchaseState.PURCHASED)
                .put("autoRenewing", true);
            Purchase purchase = new Purchase(json.toString(), "");
            account(context.getApplicationContext()).add(purchase);
            return purchase;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized List<Purchase> account(Context app) {
        return accounts.computeIfAbsent(app, a -> new ArrayList<>());
    }

    public boolean isReady() {
        return state == ConnectionState.CONNECTED;
    }

    public int getConnectionState() {
        return state;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        if (state == ConnectionState.CLOSED) throw new IllegalStateException("client closed");
        // Connects at once with no service behind it, so onBillingServiceDisconnected is never
        // called, unlike Play, which binds to a service that can drop.
        state = ConnectionState.CONNECTED;
        main.post(() -> stateListener.onBillingSetupFinished(BillingResult.of(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        state = ConnectionState.CLOSED;
    }

    public BillingResult isFeatureSupported(String feature) {
        if (!isReady()) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        // Only these two features report OK here, while Play answers for each feature it knows.
        if (FeatureType.SUBSCRIPTIONS.equals(feature) || FeatureType.PRODUCT_DETAILS.equals(feature)) {
            return BillingResult.of(BillingResponseCode.OK, "");
        }
        return BillingResult.of(BillingResponseCode.FEATURE_NOT_SUPPORTED, feature + " is not supported");
    }

    /** The owned purchases of the type (all of this stand-in's products are subscriptions). */
    private List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        // In-app queries always come back empty here, while Play lists owned in-app purchases.
        if (ProductType.SUBS.equals(type)) list.addAll(account(app));
        return list;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        // Unlike Play, there is no ready check: an unconnected or closed client still answers OK.
        List<Purchase> purchases = owned(params.productType);
        main.post(() -> l.onQueryPurchasesResponse(BillingResult.of(BillingResponseCode.OK, ""), purchases));
    }

    public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams params, PurchaseHistoryResponseListener l) {
        List<PurchaseHistoryRecord> records = new ArrayList<>();
        for (Purchase p : owned(params.productType)) records.add(new PurchaseHistoryRecord(p));
        main.post(() -> l.onPurchaseHistoryResponse(BillingResult.of(BillingResponseCode.OK, ""), records));
    }

    /** The configured products of the given type whose ids are in ids. */
    private static List<JSONObject> products(List<String> ids, String type) {
        List<JSONObject> found = new ArrayList<>();
        try {
            // Read from disk again on each call, relative to the working directory.
            JSONArray all = new JSONArray(new String(Files.readAllBytes(Paths.get(PRODUCTS)), StandardCharsets.UTF_8));
            for (int i = 0; i < all.length(); i++) {
                JSONObject product = all.getJSONObject(i);
                if (ids.contains(product.getString("productId")) && product.getString("type").equals(type)) found.add(product);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + PRODUCTS, e);
        }
        return found;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            for (JSONObject json : products(List.of(p.productId), p.productType)) details.add(new ProductDetails(json));
        }
        main.post(() -> l.onProductDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener l) {
        List<SkuDetails> details = new ArrayList<>();
        for (JSONObject json : products(params.skus, params.type)) details.add(new SkuDetails(new ProductDetails(json)));
        main.post(() -> l.onSkuDetailsResponse(BillingResult.of(BillingResponseCode.OK, ""), details));
    }

    /** The flow opens, but no payment can be made here: it ends unpaid and nothing is bought. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) return BillingResult.of(BillingResponseCode.SERVICE_DISCONNECTED, "not connected");
        // Play shows its purchase screen; here each flow ends as USER_CANCELED with null
        // purchases.
        main.post(() -> listener.onPurchasesUpdated(
            BillingResult.of(BillingResponseCode.USER_CANCELED, "no payment: the billing stand-in takes none"), null));
        return BillingResult.of(BillingResponseCode.OK, "");
    }

    private Purchase ownedWithToken(String token) {
        for (Purchase p : account(app)) if (p.getPurchaseToken().equals(token)) return p;
        return null;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener l) {
        Purchase p = ownedWithToken(params.purchaseToken);
        // Flips the held Purchase object, while Play leaves the objects it returned unchanged, so
        // only a fresh query shows the change.
        if (p != null) p.acknowledged = true;
        BillingResult result = p == null
            ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token")
            : BillingResult.of(BillingResponseCode.OK, "");
        main.post(() -> l.onAcknowledgePurchaseResponse(result));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase p = ownedWithToken(params.purchaseToken);
        if (p != null) account(app).remove(p);
        BillingResult result = p == null
            ? BillingResult.of(BillingResponseCode.ITEM_NOT_OWNED, "no purchase with this token")
            : BillingResult.of(BillingResponseCode.OK, "");
        main.post(() -> l.onConsumeResponse(result, params.purchaseToken));
    }
}
