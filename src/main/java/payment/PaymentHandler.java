package payment;

import android.app.Activity;

import app.social.PayCallback;
import app.social.PayRequest;

public abstract class PaymentHandler {
    public PayRequest listener;
    public PayCallback callback;
    public Activity activity;
    public String payload;

    public PaymentHandler(PayRequest listener, String payload, PayCallback callback) {
        this.listener = listener;
        this.callback = callback;
        this.activity = listener.getActivity();
        this.payload = payload;
    }

    public abstract void pay();
}
