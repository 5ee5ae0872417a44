// Stand-in for the LianYun partner channel's pay SDK, reached through CountryCurrency.Settings.getSdkClass().
// A billing service: it answers unpaid, so every payment is cancelled.
package lianyun.sdk;

import android.app.Activity;

import org.json.JSONObject;

import app.social.PayCallback;
import app.social.PayRequest;

public class PaySdk {
    private static PayCallback callback;

    public static void init(JSONObject order, PayCallback payCallback) {
        callback = payCallback;
    }

    public static void pay(Activity activity, PayRequest request) {
        callback.onCancel();
    }
}
