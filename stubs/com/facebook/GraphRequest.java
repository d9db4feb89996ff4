// Stand-in for Facebook's Graph API: no Graph server here, so the answer is built from the path and the token's user.
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    /**
     * Parameters and method are ignored here; the SDK sends them with the request.
     */
    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public void executeAsync() {
        String answer = accessToken == null
                ? "{\"error\":{\"message\":\"An access token is required\"}}"
                : "{\"id\":" + JSONObject.quote(accessToken.getUserId()) + ",\"path\":" + JSONObject.quote(graphPath) + "}";
        callback.onCompleted(new GraphResponse(answer));
    }
}
