/*
 * Stand-in for Facebook's GraphRequest: the "me" request answers from the stand-in sign-in's local account
 * (id and name), a moment later on the main looper; nothing leaves the machine. A token that the stand-in
 * sign-in did not issue ("fb-" and its user id) gets no user object, as Graph answers a token it refuses.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject me = !token.getToken().equals("fb-" + token.getUserId()) ? null : new JSONObject()
                        .put("id", token.getUserId()).put("name", "Facebook user " + token.getUserId());
                callback.onCompleted(me, new GraphResponse());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
