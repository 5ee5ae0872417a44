/*
 * Logs in in two steps. FacebookLoginHandler runs first; on success its data is stored in the
 * request, then params and data are posted as a form to the request's url with OkHttp. The HTTP
 * outcome is delivered on OkHttp's background thread, not the UI thread. A non-2xx status becomes
 * onFailure("response code:NNN").
 */
package payment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import app.social.FacebookLoginHandler;
import app.social.LoginCallback;
import app.social.LoginRequest;

/**
 * Logs in with Facebook, then posts the profile to the game's login url. The reply body goes to
 * onSuccess as it came; Facebook's cancel and failure pass on unchanged.
 */
public class LoginHelper {
    public LoginRequest request;

    public LoginHelper(LoginRequest request) {
        this.request = request;
    }

    public static LoginHelper create(LoginRequest request) {
        return new LoginHelper(request);
    }

    public void start(final LoginCallback callback) {
        // The wrapper intercepts only success; cancel and failure reach the caller directly.
        new FacebookLoginHandler(request, new LoginCallback() {
            @Override
            public void onSuccess(String data) {
                // Stored before post, so the form's data field carries the Facebook result.
                request.setData(data);
                post(callback);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFailure(String message) {
                callback.onFailure(message);
            }
        }).login();
    }

    public void post(final LoginCallback callback) {
        // Unlike PayHelper, null values are not filtered out here.
        RequestBody requestBody = new FormBody.Builder()
                .add("params", request.getParams())
                .add("data", request.getData())
                .build();
        Request httpRequest = new Request.Builder().url(request.getUrl()).post(requestBody).build();
        // A new client is made for each login.
        new OkHttpClient().newCall(httpRequest).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors pass the exception message, which may be null.
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is closed before reporting, so a 500 reply becomes "response code:500"
                // with its body unread.
                if (!response.isSuccessful()) {
                    response.close();
                    callback.onFailure("response code:" + response.code());
                    return;
                }
                // string() reads the whole body and closes it.
                callback.onSuccess(response.body().string());
            }
        });
    }
}
