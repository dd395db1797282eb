// Stand-in for com.facebook.GraphRequest (facebook-core). It answers the Graph calls the project
// makes for the signed-in user: DELETE /me/permissions revokes the login (clears the current token)
// and succeeds; a friends list is empty; other paths return the token's user id. The answer is posted on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final String graphPath;
    private final Bundle parameters;
    private final HttpMethod httpMethod;
    private final Callback callback;

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
        this.callback = callback;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GraphResponse response = new GraphResponse(GraphRequest.this, answer());
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private JSONObject answer() {
        JSONObject json = new JSONObject();
        try {
            if (httpMethod == HttpMethod.DELETE && graphPath != null && graphPath.startsWith("/me/permissions")) {
                AccessToken.setCurrentAccessToken(null);
                json.put("success", true);
            } else if (graphPath != null && graphPath.endsWith("friends")) {
                // The stand-in's user has no Facebook friends.
                json.put("data", new org.json.JSONArray());
            } else if (accessToken != null) {
                json.put("id", accessToken.getUserId());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
