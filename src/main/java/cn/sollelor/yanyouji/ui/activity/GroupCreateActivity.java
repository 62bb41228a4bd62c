/*
 * Screen that creates a group or, when a nonzero "group_id" extra is passed, edits a cached one,
 * prefilled from CacheDatabase.findGroup. Taps on the avatar, save and the edit container go to
 * GroupCreateClickListener by index 0, 1 and 2. A new avatar runs through onActivityResult: a
 * gallery pick (request 1) or a camera capture (request 2) goes to cropImage, which starts UCrop
 * on a square cache file. UCrop's own result code, 69, then sends an upload-token request handled
 * by AvatarUploadCallback. The camera capture starts only from onPermissionsGranted, once the
 * camera and storage permissions are held.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.yalantis.ucrop.UCrop;

import app.ui.listener.AvatarUploadCallback;
import app.ui.listener.GroupCreateClickListener;

import data.CacheDatabase;

import http.HttpRequest;

import model.CacheEntry;

import util.TitleBar;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

public class GroupCreateActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    public static final int DEFAULT_FLAG = 0;
    /**
     * 0 means create mode; any other value is the id of the group being edited.
     */
    public long groupId = 0;
    public CacheDatabase groupDao;
    public CacheEntry group;
    public QMUIRadiusImageView2 avatarView;
    public Uri cropUri;
    public Uri cameraUri;
    public String pendingName;
    public QMUITipDialog progressDialog;
    public LinearLayout editContainer;
    /**
     * These stay empty in create mode; edit mode sets pendingAvatar to the group's current avatar
     * URL, so it holds a value even if no new picture is picked.
     */
    public String pendingAvatar = "";
    public String pendingPassword = "";
    public String pendingDesc = "";
    public EditText nameInput;
    public EditText passwordInput;
    public EditText descInput;
    /**
     * Both permissions must be granted before onPermissionsGranted opens the camera.
     */
    public final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        nameInput = (EditText) findViewById(R.id.name);
        passwordInput = (EditText) findViewById(R.id.password);

        descInput = (EditText) findViewById(R.id.desc);
        editContainer = (LinearLayout) findViewById(R.id.editContainer);

        Intent intent = getIntent();
        groupId = intent.getLongExtra("group_id", 0);

        // Create mode hides the edit-only container.
        if (groupId == 0) {
            new TitleBar(GroupCreateActivity.this, getString(R.string.group_create_title), true);
            editContainer.setVisibility(View.GONE);
        } else {
            new TitleBar(GroupCreateActivity.this, getString(R.string.group_edit_title), true);
            editContainer.setVisibility(View.VISIBLE);
            groupDao = new CacheDatabase(this, 0);
            // The cached group's name, password and description fill the inputs.
            group = groupDao.findGroup(groupId);

            nameInput.setText(group.name);
            passwordInput.setText(group.password);
            descInput.setText(group.desc);
            pendingAvatar = group.avatarUrl;
            Glide.with(this).load(group.avatarUrl).placeholder(R.drawable.group_avatar).into((QMUIRadiusImageView2) findViewById(R.id.avatar));
        }

        QMUITipDialog.Builder mLoadingDialogBuilder = new QMUITipDialog.Builder(GroupCreateActivity.this);
        mLoadingDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        mLoadingDialogBuilder.setTipWord(getString(R.string.loading));
        // Built once here and not shown yet.
        progressDialog = mLoadingDialogBuilder.create();

        avatarView = (QMUIRadiusImageView2) findViewById(R.id.avatar);
        avatarView.setOnClickListener(new GroupCreateClickListener(this, 0));

        findViewById(R.id.save).setOnClickListener(new GroupCreateClickListener(this, 1));
        findViewById(R.id.editContainer).setOnClickListener(new GroupCreateClickListener(this, 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri source;

        // 从相册获取照片
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // A gallery result with no data intent is ignored.
            if (data == null) return;

            source = data.getData();
        }
        // 获取相机图片
        else if (requestCode == 2 && resultCode == RESULT_OK) {
            // The camera wrote its photo to cameraUri, set in onPermissionsGranted before the
            // capture started.
            source = cameraUri;
        } else if (requestCode == 69 && resultCode == RESULT_OK) {
            UCrop.getOutput(data);

            // 获取上传凭证
            HttpRequest httpRequest = new HttpRequest(this, "https://app.example/api/user/getUploadToken.php");
            // Asks for an upload token of type "avatar"; the rest of the upload continues in
            // AvatarUploadCallback.
            httpRequest.addParam("type", "avatar");
            httpRequest.send(new AvatarUploadCallback(GroupCreateActivity.this));

            return;
        } else if (requestCode == 69 && resultCode == UCrop.RESULT_ERROR) {
            // A failed crop only shows a toast.
            Toast.makeText(this, getString(R.string.crop_error), Toast.LENGTH_SHORT).show();

            return;
        } else {
            // Any other request or result, including a cancelled pick or crop, ends here without
            // cropping.
            return;
        }

        cropImage(source);
    }

    // 打开图片剪切器
    public final void cropImage(Uri source) {
        // Each crop writes to the same file in the app cache directory, replacing the previous
        // one.
        cropUri = Uri.fromFile(new File(getCacheDir().getAbsolutePath(), "yyj_avatar_crop.jpg"));

        UCrop.Options options = new UCrop.Options();
        options.setShowCropGrid(false);
        options.setHideBottomControls(true);

        // The crop is fixed to a 1:1 ratio and at most 720 by 720 pixels, with the grid and bottom
        // controls hidden. Its result comes back to onActivityResult with request code 69.
        UCrop.of(source, cropUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(720, 720)
                .withOptions(options)
                .start(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Request code 1 here is the permission request code, kept apart from the activity result
        // codes used in onActivityResult.
        if (requestCode == 1 && EasyPermissions.hasPermissions(this, cameraPermissions)) {
            if (Build.VERSION.SDK_INT >= 24) {
                // On API 24 and later, the process VM policy is replaced with one built from a new
                // builder before a file Uri is handed to the camera app.
                StrictMode.VmPolicy.Builder mvpBuilder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(mvpBuilder.build());
                mvpBuilder.detectFileUriExposure();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The photo always goes to the same file at the root of external storage, replacing
            // the previous capture.
            File file = new File(Environment.getExternalStorageDirectory(), "yyj_avatar_camera" + ".jpg");
            cameraUri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * A denial does nothing, so the avatar simply stays unchanged.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
