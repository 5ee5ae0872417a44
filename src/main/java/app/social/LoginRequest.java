/*
 * Mutable holder of login inputs with public fields and plain getters and setters; nothing is
 * validated.
 */
package app.social;

import android.app.Activity;

public class LoginRequest {

    public Activity activity;

    public String loginType;

    public String url;

    public String params;

    public String data;

    /**
     * The LoginHandler constructor reads this once, so set the activity before creating a handler.
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * FacebookLoginHandler.login overwrites this with FaceBookLogin when it runs.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getParams() {
        return this.params;
    }


    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return this.data;
    }
}
