/*
 * Runs a Facebook login and turns its result into one JSON string for the login callback. login
 * registers a result callback on the shared UnitySocialActivity.mCallbackManager and starts a
 * read-permission login; a successful result flows to fetchUserInfo, which asks the Graph API for
 * the user's profile fields, and then to fetchAvatar, which asks for the picture URL. The profile
 * object, extended with userId, token and avatar, reaches callback.onSuccess, while a cancelled or
 * failed login or a null profile reaches onCancel or onFailure instead. Login results arrive only
 * if the activity forwards onActivityResult to that CallbackManager, as UnitySocialActivity does.
 */
package app.social;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginHandler extends LoginHandler {

    public FacebookLoginHandler(LoginRequest req, LoginCallback callback) {
        super(req, callback);
    }

    /**
     * Receives the outcome of fetchAvatar; each completed request calls exactly one of the two
     * methods.
     */
    public interface AvatarCallback {

        void onAvatarLoaded(String avatarUrl);

        void onAvatarFailed(String message);

    }

    public static void fetchAvatar(String userId, final AvatarCallback callback) {
        // A null or empty id returns at once, so no request is made and neither callback method is
        // called.
        if (userId == null || userId.length() == 0) {
            return;
        }

        final String url = "/" + userId + "/picture";

        Bundle params = new Bundle();
        // With redirect false the endpoint answers with JSON rather than the image, and the code
        // below reads the URL from data.url.
        params.putBoolean("redirect", false);
        params.putString("height", "100");
        params.putString("type", "normal");
        params.putString("width", "100");

        // Uses the current global access token rather than one passed in; executeAsync returns at
        // once and onCompleted runs later.
        new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                url,
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {

                        // Failures are checked in order: no response, a Graph error, no JSON body,
                        // then a missing data or url key; each reports through onAvatarFailed and
                        // returns.
                        if (response == null) {
                            callback.onAvatarFailed("facebook failed");
                            return;
                        } else if (response.getError() != null) {
                            FacebookRequestError error = response.getError();
                            callback.onAvatarFailed("facebook failed：" + error.getErrorMessage());
                            return;
                        }

                        JSONObject output = response.getJSONObject();
                        if (output == null) {
                            callback.onAvatarFailed("facebook failed");
                            return;
                        }
                        String avatar = "";
                        // getJSONObject and getString throw when their key is absent, and the
                        // catch below turns that into a failure.
                        try {
                            JSONObject responseJson = output.getJSONObject("data");
                            avatar = responseJson.getString("url");

                        } catch (Exception e) {
                            // The failure text is the fixed prefix followed directly by the array
                            // of stack frames, not the exception message.
                            callback.onAvatarFailed("facebook failed" + Arrays.toString(e.getStackTrace()));
                            return;
                        }

                        callback.onAvatarLoaded(avatar);

                    }
                }).executeAsync();

    }

    @Override
    public void login() {
        loginRequest.setLoginType("FaceBookLogin");
        // Registers on the LoginManager singleton each time login runs, using the static manager
        // created in UnitySocialActivity.onCreate; results reach it only through that activity's
        // onActivityResult forwarding.
        LoginManager.getInstance().registerCallback(UnitySocialActivity.mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                onLoginResult(FacebookLoginHandler.this, loginResult);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onError(FacebookException exception) {
                // The exception detail is dropped; this fixed message is the same one sent for a
                // null profile.
                callback.onFailure("Failed to login");

            }
        });
        // Starts the login from the request's activity, asking for the public_profile and email
        // read permissions.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    /**
     * Static bridge from the login callback into the instance method fetchUserInfo.
     */
    public static void onLoginResult(FacebookLoginHandler handler, LoginResult result) {
        handler.fetchUserInfo(result);
    }

    /**
     * Requests the logged-in user's profile with the token from the login result, then resolves an
     * avatar; a profile that has an id ends in exactly one onSuccess, whether or not the avatar
     * lookup works.
     */
    public final void fetchUserInfo(final LoginResult result) {
        final GraphRequest request = GraphRequest.newMeRequest(
                result.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(org.json.JSONObject object, GraphResponse response) {

                        // A null profile (the request failed) ends the flow here as a login failure.
                        if (null == object) {
                            callback.onFailure("Failed to login");
                            return;
                        }

                        fetchAvatar(object.optString("id"), new AvatarCallback() {
                            @Override
                            public void onAvatarLoaded(String avatarUrl) {
                                //自定义返回参数
                                try {
                                    // Adds the login's user id, token and avatar URL to the
                                    // profile; a JSONException is only printed and the profile is
                                    // still sent.
                                    object.put("userId", result.getAccessToken().getUserId());
                                    object.put("token", result.getAccessToken().getToken());
                                    object.put("avatar", avatarUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onSuccess(object.toString());
                            }

                            @Override
                            public void onAvatarFailed(String message) {

                                try {
                                    // Falls back to the picture.data.url that the profile request
                                    // returned; if picture or data is missing, the profile goes
                                    // out without userId, token or avatar. Example: a profile
                                    // holding picture {data {url u}} is sent with avatar u.
                                    JSONObject urlJson = object.optJSONObject("picture");
                                    if (null == urlJson) {
                                        callback.onSuccess(object.toString());
                                        return;
                                    }
                                    JSONObject dataUrl = urlJson.optJSONObject("data");
                                    if (null == dataUrl) {
                                        callback.onSuccess(object.toString());
                                        return;
                                    }
                                    // optString yields an empty string when url is missing, so
                                    // avatar can be empty here.
                                    String url = dataUrl.optString("url");
                                    object.put("userId", result.getAccessToken().getUserId());
                                    object.put("token", result.getAccessToken().getToken());
                                    object.put("avatar", url);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callback.onSuccess(object.toString());
                            }
                        });
                    }

                });
        Bundle parameters = new Bundle();
        // The picture field requested here is what the avatar fallback in onAvatarFailed reads.
        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        // Returns before the request completes; every result comes through the callback above.
        request.executeAsync();
        return;

    }


}
