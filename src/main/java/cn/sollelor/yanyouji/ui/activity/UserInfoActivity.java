/*
 * Shows the signed-in user's profile and handles the avatar change from start to end. The photo
 * comes either from the gallery (request 1) or from the camera (request 2). The camera opens only
 * after both permissions are granted. Either source is cropped by UCrop, and its result (request
 * 69) starts the upload by asking the server for upload credentials. refresh reads every shown
 * value from the stored account, and ModifyInfoCallback hands server answers back on the UI
 * thread.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import com.bumptech.glide.Glide;
import com.yalantis.ucrop.UCrop;

import app.ui.listener.UiActionRunnable;
import app.ui.listener.UserInfoClickListener;

import data.AppDataStore;

import http.HttpCallback;
import http.HttpRequest;

import pub.devrel.easypermissions.EasyPermissions;

import util.TitleBar;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * The signed-in user's profile: avatar, nickname and gender, and the way to change the password,
 * close the account or log out.
 */
public class UserInfoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Both are needed before the camera opens, and are checked again in onPermissionsGranted.
     */
    public final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public AppDataStore account;
    public View contentView;
    public Uri cameraUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        new TitleBar(this, getString(R.string.user_info_action_title), true);

        account = new AppDataStore(this, 2);
        contentView = findViewById(R.id.setItemAvatar);
        // Each row's listener gets its index in this array: 0 avatar, 1 nickname, 2 gender, 3
        // password, 4 close account, 5 logout.
        int[] rows = {R.id.setItemAvatar, R.id.setItemNickname, R.id.setItemGender, R.id.setItemModifyPassword,
                R.id.setItemCloseUser, R.id.setItemLogout};
        for (int i = 0; i < rows.length; i++) {
            findViewById(rows[i]).setOnClickListener(new UserInfoClickListener(this, i));
        }
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // a closed account leaves nothing to show
        if (!account.isLoggedIn()) {
            finish();
        }
    }

    /**
     * Reads the avatar, username, nickname and gender from the stored account and shows them.
     */
    public void refresh() {
        Glide.with(this).load(account.getAvatar()).placeholder(R.drawable.default_avatar)
                .into((ImageView) findViewById(R.id.setItemAvatarImg));
        ((TextView) findViewById(R.id.setItemIDValue)).setText(account.getString("username", ""));
        ((TextView) findViewById(R.id.setItemNicknameValue)).setText(account.getNickname());
        // The stored sex indexes this array, so it must be "0", "1" or "2": "1" shows male and "2"
        // shows female. A missing value defaults to "0".
        int[] sexes = {R.string.text_not_say, R.string.text_male, R.string.text_female};
        ((TextView) findViewById(R.id.setItemGenderValue)).setText(
                sexes[Integer.parseInt(account.getString("sex", "0"))]);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop ends here with nothing changed.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1 && data != null) {
            // A gallery pick carries the chosen image's Uri in the result data.
            cropImage(data.getData());
        } else if (requestCode == 2) {
            // A camera capture returns no Uri of its own; the photo is in the file named by
            // cameraUri, set before the capture started.
            cropImage(cameraUri);
        } else if (requestCode == 69) {
            // the cropped avatar is uploaded with the credentials this asks for
            HttpRequest request = new HttpRequest(this, "https://app.vendor.example/yanyouji/api/user/getUploadToken.php");
            request.addParam("type", "avatar");
            request.send(new AvatarUploadCallback(this));
        }
    }

    /**
     * Crops to a square of at most 720 pixels into the file that AvatarUploadCallback uploads.
     */
    public void cropImage(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setHideBottomControls(true);
        // The output file has a fixed name in the cache directory, so each crop replaces the
        // previous one.
        UCrop.of(source, Uri.fromFile(new File(getCacheDir().getAbsolutePath(), "yyj_avatar_crop.jpg")))
                .withAspectRatio(1, 1)
                .withMaxResultSize(720, 720)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked, not only those in this grant, so the camera opens only
        // once both are held.
        if (requestCode == 1 && EasyPermissions.hasPermissions(this, permissions)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // cameraUri is kept in a field because the capture result in onActivityResult does not
            // return it.
            cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "yyj_avatar_camera.jpg"));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * The server's answer to a profile change: the stored value is kept and shown, or the error.
     */
    public class ModifyInfoCallback implements HttpCallback {
        /**
         * The outer activity, kept for use by the UiActionRunnable that receives this callback.
         */
        public final UserInfoActivity activity = UserInfoActivity.this;

        @Override
        public void onSuccess(JSONObject data) {
            // The answer is posted to the UI thread so that views are updated there.
            runOnUiThread(new UiActionRunnable(this, data, 7));
        }

        @Override
        public void onError(int code, String message) {
            runOnUiThread(new UiActionRunnable(this, message, 8));
        }
    }
}
