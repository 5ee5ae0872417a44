/*
 * Reports onPending first, builds the order form from the request's non-null fields and posts it
 * to the signature URL. A successful, non-empty reply is handed as raw text to one of two payment
 * flows on the UI thread. Network errors and bad or empty replies go to onFailure, on OkHttp's
 * thread, with the exception message or "response code:NNN". The request's activity must still
 * exist when the reply arrives, since runOnUiThread is called on it.
 */
package payment;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.social.PayCallback;
import app.social.PayRequest;

/**
 * Asks the game server for the order at the request's signature (the fastProcess url), then pays
 * it on the UI thread: spType "2" through UrlPayment, otherwise through GooglePlayPayment.
 */
public class PayHelper {
    public PayRequest request;

    public PayHelper(PayRequest request) {
        this.request = request;
    }

    public static PayHelper create(PayRequest request) {
        return new PayHelper(request);
    }

    public void start(final PayCallback callback) {
        // Reported synchronously, before any network work starts.
        callback.onPending();
        FormBody.Builder form = new FormBody.Builder();
        add(form, "productId", request.getProductId());
        add(form, "deviceId", request.getDeviceId());
        add(form, "roleId", request.getRoleId());
        // A null amount is left out; any other value is sent as the text of String.valueOf.
        add(form, "amount", request.getAmount() == null ? null : String.valueOf(request.getAmount()));
        add(form, "extInfo", request.getExtInfo());
        add(form, "notifyUrl", request.getNotifyUrl());
        add(form, "uid", request.getUid());
        add(form, "payMode", request.getPayMode());
        add(form, "channelId", request.getChannelId());
        add(form, "rmb", request.getRmb());
        add(form, "mode", request.getMode());
        add(form, "tradeName", request.getTradeName());
        add(form, "subject", request.getSubject());
        add(form, "spType", request.getSpType());
        // The signature getter supplies the URL the form is posted to.
        Request httpRequest = new Request.Builder().url(request.getSignature()).post(form.build()).build();
        new OkHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so an error body is read and then
                // dropped; string() also closes the response.
                final String payload = response.body().string();
                // An empty body counts as failure even with status 200, and is reported as
                // "response code:200".
                if (!response.isSuccessful() || TextUtils.isEmpty(payload)) {
                    callback.onFailure("response code:" + response.code());
                    return;
                }
                request.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "2".equals tolerates a null spType, which goes to GooglePlayPayment.
                        if ("2".equals(request.getSpType())) {
                            new UrlPayment(request, payload, callback).pay();
                        } else {
                            new GooglePlayPayment(request, payload, callback).pay();
                        }
                    }
                });
            }
        });
    }

    /**
     * Skipping nulls means an absent field is left out of the form rather than sent empty.
     */
    private static void add(FormBody.Builder form, String name, String value) {
        if (value != null) {
            form.add(name, value);
        }
    }
}
