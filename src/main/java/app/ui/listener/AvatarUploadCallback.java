package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import net.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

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
            String uploadToken = response.getString("uploadToken");
            String resourceKey = response.getString("resourceKey");
            String fileName = "yyj_avatar_crop.jpg";
            // Reads the cropped avatar that was written to the cache directory under this fixed
            // name.
            File upload = new File(activity.getCacheDir().getAbsolutePath(), fileName);
            e5.w client = new e5.w();
            e5.u mediaType = e5.u.b("image/jpg");
            e5.z_2 fileBody = new e5.z_2(upload, mediaType);
            e5.v_2.a_2 multipartBuilder = new e5.v_2.a_2();
            multipartBuilder.c(e5.v_2.g);
            e5.v_2.c_2 part = e5.v_2.c_2.a("file", upload.getParent(), fileBody);
            multipartBuilder.c.add(part);
            multipartBuilder.a("key", resourceKey);
            multipartBuilder.a("token", uploadToken);
            e5.v_2 multipartBody = multipartBuilder.b();
            e5.y_2.a_2 requestBuilder = new e5.y_2.a_2();
            requestBuilder.e("https://upload.qiniup.com");
            requestBuilder.c("POST", multipartBody);
            // Runs synchronously, so onSuccess must not be called on the UI thread.
            e5.c0_2 uploadResponse = ((i5.e_2) client.a(requestBuilder.a())).e();
            // Any status other than 200 is dropped without any message to the user.
            if (uploadResponse.d_3 == HttpURLConnection.HTTP_OK) {
                JSONObject data = new JSONObject(uploadResponse.g.A());
                // The storage key returned by the upload becomes the activity's pending avatar
                // name.
                activity.pendingName = data.getString("key");
                activity.runOnUiThread(new ShowResultRunnable(this, upload, 2));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int code, String msg) {

    }

}
