/*
 * Takes an upload token and a resource key from a server reply and posts the cropped avatar image
 * from the cache directory as a multipart form to the upload host. On an HTTP 200 answer it stores
 * the returned key in the activity's pendingAvatar field and posts a UI step through
 * runOnUiThread. All of this happens inside onSuccess, and onError does nothing.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import http.HttpCallback;
import http.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadCallback implements HttpCallback {
    public final GroupCreateActivity activity;

    public AvatarUploadCallback(GroupCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Both fields must be present. A missing one throws JSONException, which is caught
            // below, so no upload is sent.
            String uploadToken = response.getString("uploadToken");
            String resourceKey = response.getString("resourceKey");
            String fileName = "yyj_avatar_crop.jpg";
            // The image is read from the activity's cache directory under this fixed name, so the
            // crop step must have written it there first.
            File upload = new File(activity.getCacheDir().getAbsolutePath(), fileName);
            OkHttpClient client = new OkHttpClient();
            MediaType mediaType = MediaType.parse("image/jpg");
            RequestBody fileBody = RequestBody.create(upload, mediaType);
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
            multipartBuilder.setType(MultipartBody.FORM);
            // The form has three parts: the file under "file", then "key" and "token" taken from
            // the reply.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", upload.getName(), fileBody);
            multipartBuilder.addPart(part);
            multipartBuilder.addFormDataPart("key", resourceKey);
            multipartBuilder.addFormDataPart("token", uploadToken);
            MultipartBody multipartBody = multipartBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(HttpRequest.url("https://upload.qiniup.com"));
            requestBuilder.method("POST", multipartBody);
            // execute() blocks the calling thread until the upload answers, which is why the UI
            // change below is posted through runOnUiThread.
            Response uploadResponse = client.newCall(requestBuilder.build()).execute();
            // Any status other than 200 leaves pendingAvatar unchanged, and the response is only
            // closed.
            if (uploadResponse.code() == HttpURLConnection.HTTP_OK) {
                JSONObject data = new JSONObject(uploadResponse.body().string());
                activity.pendingAvatar = data.getString("key");
                activity.runOnUiThread(new UiActionRunnable(this, upload, 2));
            }
            uploadResponse.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

}
