/*
 * Base type for payment methods: it stores the request, the JSON payload and the callback, takes
 * the activity from the request, and leaves pay to each subclass.
 */
package payment;

import android.app.Activity;

import app.social.PayCallback;
import app.social.PayRequest;

public abstract class PaymentHandler {
    public PayRequest request;
    public PayCallback callback;
    public Activity activity;
    public String payload;

    public PaymentHandler(PayRequest request, String payload, PayCallback callback) {
        this.request = request;
        this.callback = callback;
        this.activity = request.getActivity();
        this.payload = payload;
    }

    public abstract void pay();
}
