/*
 * Handles taps on a two-item bottom sheet. The first item asks for the activity's permissions
 * through EasyPermissions, the second opens the system image picker, and the sheet closes after
 * any tap.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import pub.devrel.easypermissions.EasyPermissions;

public class AvatarPickListener implements QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
    public final UserInfoActivity activity;

    public AvatarPickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIBottomSheet sheet, View itemView, int position, String tag) {
        if (position == 0) {
            Activity target = activity;
            // Request code 1 returns through the permission result callback. The picker below also
            // uses 1 but returns through onActivityResult, so the two do not collide.
            EasyPermissions.requestPermissions(target, target.getString(2131689526), 1, activity.permissions);
        } else if (position == 1) {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media
                    .EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, 1);
        }

        // Reached for every position, including ones other than 0 and 1, which otherwise do
        // nothing.
        sheet.dismiss();
    }
}
