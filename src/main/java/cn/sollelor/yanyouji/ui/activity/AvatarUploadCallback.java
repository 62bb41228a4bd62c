/*
 * Handles the server reply that grants an avatar upload credential. It posts the cropped image
 * from the app cache directory as a multipart form to the upload host, then sends the storage key
 * it gets back to the profile API. The second request uses the activity's ModifyInfoCallback.
 */
package cn.sollelor.yanyouji.ui.activity;

import http.HttpCallback;
import http.HttpRequest;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AvatarUploadCallback implements HttpCallback {

    public final UserInfoActivity activity;

    public AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            String uploadToken = result.getString("uploadToken");

            // The cropped image must already be written under this fixed name in the cache
            // directory; the upload sends whatever file is there.
            File imageFile = new File(activity.getCacheDir().getAbsolutePath(), "yyj_avatar_crop.jpg");
            OkHttpClient client = new OkHttpClient();
            RequestBody fileBody = RequestBody.create(imageFile, MediaType.parse("image/jpg"));
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);
            bodyBuilder.addPart(
                    MultipartBody.Part.createFormData("file", imageFile.getName(), fileBody));
            // Both "resourceKey" and "uploadToken" must be present in the reply, or getString
            // throws a JSONException that the catch below only logs.
            bodyBuilder.addFormDataPart("key", result.getString("resourceKey"));
            bodyBuilder.addFormDataPart("token", result.getString("uploadToken"));
            MultipartBody body = bodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(HttpRequest.url("https://upload.qiniup.com"));
            requestBuilder.method("POST", body);
            Call call = client.newCall(requestBuilder.build());

            // execute blocks the calling thread until the upload host answers.
            Response response = call.execute();

            // Only a 200 status leads to the profile update; any other status just closes the
            // response.
            if (response.code() == 200) {
                JSONObject info = new JSONObject(response.body().string());
                // The key echoed back by the upload host, not the one requested, becomes the
                // avatarUrl value.
                String resourceKey = info.getString("key");
                HttpRequest request = new HttpRequest(activity, "https://app.vendor.example/yanyouji/api/user/modifyInfo.php");
                request.addParam("avatarUrl", resourceKey);
                request.send(activity.new ModifyInfoCallback());
            }
            response.close();
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String message) {}
}
