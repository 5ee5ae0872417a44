// Stand-in for the Facebook SDK: Graph requests answered on the main looper from the signed-in profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                callback.onCompleted(response.getJSONObject(), response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        // Parameters such as fields are stored but never read, so the whole profile comes back,
        // unlike the SDK, which asks only for the requested fields.
        this.parameters = parameters;
    }

    public void executeAsync() {
        // Nothing goes over the network: the answer comes from the token's stored profile, where
        // the Facebook SDK calls the Graph API and returns a GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer());
            }
        });
    }

    private GraphResponse answer() {
        if (accessToken == null) {
            return failed("no signed-in user");
        }
        try {
            JSONObject profile = new JSONObject(accessToken.profile.toString());
            if ("me".equals(graphPath)) {
                return new GraphResponse(profile, null);
            }
            JSONObject picture = profile.optJSONObject("picture");
            JSONObject data = picture == null ? null : picture.optJSONObject("data");
            if (!graphPath.equals("/" + accessToken.getUserId() + "/picture") || data == null || !data.has("url")) {
                return failed("no picture at " + graphPath);
            }
            return new GraphResponse(new JSONObject().put("data", new JSONObject().put("url", data.getString("url"))), null);
        } catch (JSONException e) {
            return failed(e.getMessage());
        }
    }

    private static GraphResponse failed(String message) {
        return new GraphResponse(null, new FacebookRequestError(message));
    }
}
