/*
 * Runs an in-app purchase through Google Play Billing, or hands the order to a channel SDK loaded
 * by reflection when the payload names the LianYun channel. On the Play path, pay parses the JSON
 * payload and connectAndPurchase opens a fresh BillingClient. launchPurchase then looks up the
 * product and opens the purchase screen, and the outcome comes back through onPurchasesUpdated.
 * Each accepted purchase goes to verifyPurchase, which posts the purchase JSON to the notify URL
 * and consumes the purchase only after a non-empty success reply. The billingClient field is
 * shared by all steps and replaced on every connect, while lastOrderId keeps the same order from
 * being verified twice in a row.
 */
package payment;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import app.social.PayCallback;
import app.social.PayRequest;

/**
 * The instance itself is registered as the purchase listener on every BillingClient it builds, so
 * all purchase results arrive in onPurchasesUpdated.
 */
public class GooglePlayPayment extends PaymentHandler implements PurchasesUpdatedListener {
    /**
     * Replaced by each connectAndPurchase or connectBilling call; launchPurchase, verifyPurchase
     * and onPurchasesUpdated all act on whichever client was built last.
     */
    public BillingClient billingClient;
    /**
     * Holds only the single product id of the current purchase and is rebuilt by every
     * launchPurchase call.
     */
    public List<String> skus;
    /**
     * Order id last sent for verification; cleared when a new purchase starts and again after the
     * server confirms a purchase.
     */
    public String lastOrderId = "";

    public GooglePlayPayment(PayRequest request, String payload, PayCallback callback) {
        super(request, payload, callback);
    }

    @Override
    public void pay() {
        try {
            // The payload must be JSON. A parse error, or a missing payCode or invoice key on the
            // Play path, throws and ends in the generic failure below.
            JSONObject payCodeObject = new JSONObject(payload);
            // For this channel, the class from Settings.getSdkClass receives static
            // init(JSONObject, PayCallback) and then pay(Activity, PayRequest). This order
            // registers the callback before paying, and Google Play is not touched at all.
            if (payCodeObject.has("channelType") && "LianYun".equals(payCodeObject.getString("channelType"))) {
                Class clazz = CountryCurrency.Settings.getSdkClass();
                clazz.getMethod(
                        "init",
                        JSONObject.class, PayCallback.class
                ).invoke(null, payCodeObject, callback);
                clazz.getMethod(
                        "pay",
                        Activity.class, PayRequest.class
                ).invoke(null, activity, request);
                return;
            }

            // The request uid becomes the account id, payCode the product id, and invoice the
            // profile id attached to the billing flow.
            connectAndPurchase(request.getUid(), payCodeObject.getString("payCode"), payCodeObject.getString("invoice"));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure("Payment failed - the reason is unknown, if necessary, please contact customer service");
        }
    }

    /**
     * Verifies each owned in-app purchase, which consumes it once the server confirms.
     */
    public final void onReady() {
        // Called once billing is connected. Every in-app purchase still owned, meaning not yet
        // consumed, is sent through verifyPurchase, so a purchase left unverified earlier is
        // retried here and each one triggers its own HTTP request and callback.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    verifyPurchase(purchase);
                }
            }
        });
    }

    /**
     * Reuses the current client if it is connected, otherwise builds and connects a new one;
     * either way onReady re-verifies owned purchases. Used when Play reports an item as already
     * owned.
     */
    public final void connectBilling() {
        if (billingClient != null && billingClient.isReady()) {
            onReady();
            return;
        }

        // The new client replaces the field, so the consume calls made later in verifyPurchase go
        // through this connection.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(GooglePlayPayment.this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A non-OK setup code is ignored here: no callback fires and no purchases are
                // checked.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Every purchase starts with a new client. The flow is: setup finishes, launchPurchase opens
     * the Play screen, and the user's result comes back in onPurchasesUpdated.
     */
    public void connectAndPurchase(final String accountId, final String sku, final String profileId) {
        // Cleared so the first update of this attempt is not mistaken for a repeat by the order id
        // check in onPurchasesUpdated.
        lastOrderId = "";
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Fires whenever the service drops, even after the purchase screen has been shown,
                // so the caller can receive a failure late.
                callback.onFailure("Purchase failed, billing service disconnected...");
            }

            @Override
            public void onBillingSetupFinished(BillingResult setupBillingResult) {
                int code = setupBillingResult.getResponseCode();
                if (code != BillingClient.BillingResponseCode.OK) {
                    callback.onFailure("Purchase failed, unknown error code:" + code);
                    return;
                }
                // Runs only after a successful setup, so launchPurchase finds the client ready in
                // the normal case.
                launchPurchase(accountId, sku, profileId);
            }
        });
    }

    public final void launchPurchase(final String accountId, final String sku, final String profileId) {
        // Returns without any callback if the client is not connected; the caller then waits for a
        // result that never comes.
        if (!billingClient.isReady()) {
            return;
        }

        skus = new ArrayList<>();
        skus.add(sku);
        SkuDetailsParams.Builder paramsBuilder = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(paramsBuilder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int skuResCode = billingResult.getResponseCode();
                // Both failure branches end the connection before reporting, so the next purchase
                // has to connect again through connectAndPurchase.
                if (skuResCode != BillingClient.BillingResponseCode.OK) {
                    billingClient.endConnection();
                    callback.onFailure("Purchase failed, product query failed code:" + billingResult.getResponseCode());
                    return;
                }

                if (skuDetailsList.size() == 0) {
                    billingClient.endConnection();
                    callback.onFailure("Purchase failed, product list is empty code:" + billingResult.getResponseCode());
                    return;
                }

                // Opens one billing flow per returned detail; with one requested id this is
                // normally one. The launch result code is read but not used, because the outcome
                // arrives in onPurchasesUpdated.
                for (SkuDetails skuDetails : skuDetailsList) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .setObfuscatedAccountId(accountId)
                            .setObfuscatedProfileId(profileId)
                            .build();
                    billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                }
            }
        });
    }

    /**
     * The form field param carries Play's original purchase JSON for the server to check. The
     * notify URL is built from the service host and channel id, for example host +
     * /service/notify/GP/ + channelId.
     */
    public void verifyPurchase(final Purchase purchase) {
        String notifyUrl = SdkUtils.getNotifyUrl();

        Map params = new HashMap();
        params.put("param", purchase.getOriginalJson());
        params.put("sign", "");

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("param", purchase.getOriginalJson());
        builder.add("sign", "");
        RequestBody requestBody = builder.build();

        Request request = new Request.Builder().url(notifyUrl).post(requestBody).build();
        OkHttpClient client = new OkHttpClient();
        // OkHttp runs these callbacks on a background thread, so PayCallback methods and
        // consumeAsync are called off the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any non-2xx status is reported with its code, and the purchase stays unconsumed
                // for a later onReady pass.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure("response code:" + response.code());
                    return;
                }

                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    callback.onFailure("response body null");
                    return;
                }

                // Any non-empty body counts as confirmation; its contents are not parsed.
                String v = responseBody.string();
                if (v.equals("")) {
                    callback.onFailure("response value null");
                    return;
                }

                // Success is reported before consuming. The empty listener ignores the consume
                // result, so if consuming fails the purchase stays owned and is verified again on
                // the next onReady.
                callback.onSuccess();

                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                ConsumeResponseListener listener = new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    }
                };
                billingClient.consumeAsync(consumeParams, listener);
                // Cleared after confirmation so the duplicate check no longer blocks that order
                // id.
                lastOrderId = "";
            }
        });
    }

    /**
     * Turns each Play result code into one callback; only OK with a non-empty list goes on to
     * verification.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            billingClient.endConnection();
            callback.onCancel();
            return;
        }

        // An already owned item is not reported as an error. Reconnecting runs onReady, which
        // verifies and consumes the pending purchase, and Play then allows the item to be bought
        // again.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            connectBilling();
            return;
        }

        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            billingClient.endConnection();
            callback.onFailure("billing result errors, code:" + result.getResponseCode());
            return;
        }

        if (purchases == null || purchases.size() == 0) {
            billingClient.endConnection();
            callback.onFailure("Purchase failed, wrong product");
            return;
        }

        for (Purchase purchase : purchases) {
            // Skips a purchase whose order id matches the one sent last, such as the same update
            // delivered twice. Only an immediate repeat is caught, since just one id is stored.
            if (purchase.getOrderId().equals(lastOrderId)) {
                continue;
            }

            lastOrderId = purchase.getOrderId();
            verifyPurchase(purchase);
        }
    }
}
