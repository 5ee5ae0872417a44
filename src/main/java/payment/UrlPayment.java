/*
 * Opens a payment page from the url key of the JSON payload in an external viewer. A missing or
 * malformed url is reported as a failure, and onVerify fires once the intent has started. Every
 * callback call is guarded against a null callback.
 */
package payment;

import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import org.json.JSONObject;

import app.social.PayCallback;
import app.social.PayRequest;

public class UrlPayment extends PaymentHandler {
    public UrlPayment(PayRequest request, String payload, PayCallback callback) {
        super(request, payload, callback);
    }

    @Override
    public void pay() {
        try {
            JSONObject payCodeObject = new JSONObject(payload);
            if (!payCodeObject.has("url")) {
                if (callback != null) {
                    callback.onFailure("address does not exist");
                }
                return;
            }

            String url = payCodeObject.getString("url");
            if (!URLUtil.isValidUrl(url)) {
                if (callback != null) {
                    callback.onFailure("address format invalid");
                }
                return;
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Throws when no app can handle the URI; the catch below then reports a failure with
            // an empty message.
            activity.startActivity(browserIntent);
            if (callback != null) {
                callback.onVerify();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }
}
