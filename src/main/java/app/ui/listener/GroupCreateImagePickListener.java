/*
 * Acts on the avatar bottom sheet by item position: 0 requests the activity's camera permissions
 * with request code 1, 1 starts a gallery pick for an image result with request code 1, and 2
 * clears the chosen avatar. The sheet is dismissed for every position, including ones with no
 * branch. The permission and pick outcomes come back through the activity's own result handlers.
 */
package app.ui.listener;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import pub.devrel.easypermissions.EasyPermissions;

public class GroupCreateImagePickListener implements QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener
{
    public final GroupCreateActivity activity;

    public GroupCreateImagePickListener(GroupCreateActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String title)
    {
        int index = position;

        if (index == 0)
        {
            EasyPermissions.requestPermissions(activity, activity.getString(2131689526), 1, activity.cameraPermissions);
        }
        else if (index == 1)
        {
            // The PICK action on the external images URI, narrowed to image types, lets the user
            // choose one image from the gallery.
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }
        else if (index == 2)
        {
            // An empty pendingAvatar clears the avatar, and the default image is shown.
            activity.pendingAvatar = "";
            activity.avatarView.setImageResource(2131165302);
        }

        dialog.dismiss();
    }
}
