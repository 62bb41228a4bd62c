package http;

import org.json.JSONObject;

/**
 * Answer to an HttpRequest, called on the request's background thread: the reply's data when its
 * code is 0, otherwise the code and the message to show.
 */
public interface HttpCallback {
    void onSuccess(JSONObject data);

    /**
     * Codes below 0 come from HttpRequest: -1 unreachable, -2 unreadable reply.
     */
    void onError(int code, String message);
}
