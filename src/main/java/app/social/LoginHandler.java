/*
 * Base login flow holding the request, the callback and the request's activity; the request must
 * be non-null, and subclasses start the flow in login.
 */
package app.social;

import android.app.Activity;

public abstract class LoginHandler {

    public Activity activity;

    public LoginCallback callback;

    public LoginRequest loginRequest;

    public LoginHandler(LoginRequest loginRequest, LoginCallback callback) {
        this.loginRequest = loginRequest;
        this.callback = callback;
        this.activity = loginRequest.getActivity();
    }

    public abstract void login();

}
