// Stand-in for the Facebook SDK: the signed-in user's token, holding the profile the login screen returned.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    final JSONObject profile;

    public AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        // Always false; the Facebook SDK compares the token's expiry date with now.
        return false;
    }

    public String getUserId() {
        return profile.optString("id");
    }

    public String getToken() {
        return token;
    }
}
