/*
 * Collects form parameters, then posts them from a new thread through one shared OkHttpClient and
 * turns the JSON reply into a single HttpCallback call. send adds the saved uid and token on the
 * calling thread before the thread starts, and url() may point the address at another server when
 * the thread builds the request. Callbacks run on that background thread, so a callback that
 * touches views must post to the UI thread itself.
 */
package http;

import android.content.Context;

import cn.sollelor.yanyouji.R;

import data.AppDataStore;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A form POST to the app's server on a background thread. The signed-in account's uid and token go
 * with every request; the reply envelope {code, msg, data} decides which callback runs.
 */
public class HttpRequest {
    /**
     * Shared by every request, so connections are pooled across calls.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public final Context context;
    public final String url;
    public final Map<String, String> params = new LinkedHashMap<>();

    public HttpRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * The system property api.base points the app at another server: it replaces what stands
     * before the URL's /api/, or the scheme and host where there is none.
     */
    public static String url(String url) {
        // Read on each call. With a base set, a URL whose path holds /api/ keeps that part onward
        // after the base. Otherwise the cut falls at the first slash after the scheme's //, and a
        // URL with no path keeps nothing, which gives the base alone.
        String base = System.getProperty("api.base");
        if (base == null || base.isEmpty()) {
            return url;
        }
        int api = url.indexOf("/api/");
        if (api < 0) {
            int host = url.indexOf('/', url.indexOf("//") + 2);
            api = host < 0 ? url.length() : host;
        }
        return base + url.substring(api);
    }

    public HttpRequest addParam(String key, Object value) {
        // String.valueOf turns null into the text null and a JSONArray into its JSON text. A
        // repeated key replaces the old value but keeps its first position.
        params.put(key, String.valueOf(value));
        return this;
    }

    public void send(final HttpCallback callback) {
        AppDataStore account = new AppDataStore(context, 2);
        if (account.isLoggedIn()) {
            // Added here on the caller's thread, so the background thread below only reads the
            // map.
            addParam("uid", account.getString("uid", ""));
            addParam("token", account.getString("token", ""));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> param : params.entrySet()) {
                    form.add(param.getKey(), param.getValue());
                }
                Request request = new Request.Builder().url(url(url)).post(form.build()).build();
                JSONObject reply;
                int code;
                // try-with-resources closes the response on every path. The HTTP status isn't
                // consulted: any body that parses and holds an int code goes on.
                try (Response response = client.newCall(request).execute()) {
                    reply = new JSONObject(response.body().string());
                    code = reply.getInt("code");
                } catch (IOException e) {
                    // Codes -1 and -2 are local. -1 means the server couldn't be reached or read,
                    // and -2 means the body wasn't JSON or lacked an int code.
                    callback.onError(-1, context.getString(R.string.http_network_error));
                    return;
                } catch (JSONException e) {
                    callback.onError(-2, context.getString(R.string.http_unexpected_result));
                    return;
                }
                if (code == 0) {
                    JSONObject data = reply.optJSONObject("data");
                    // A reply with code 0 but no data object still calls onSuccess, with an empty
                    // object, so callbacks never get null.
                    callback.onSuccess(data == null ? new JSONObject() : data);
                } else {
                    callback.onError(code, reply.optString("msg"));
                }
            }
        }).start();
    }
}
