/*
 * Dialog action that confirms disbanding. It dismisses the dialog, disables the triggering view,
 * shows the progress dialog, and sends the group's id and password, passing the view to
 * GroupDisbandCallback.
 */
package app.ui.listener;

import android.view.View;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import http.HttpRequest;

public class GroupDisbandListener implements QMUIDialogAction.ActionListener {
    public final GroupCreateActivity activity;
    public final View view;

    public GroupDisbandListener(GroupCreateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        // Stays disabled until the callback's error path re-enables it. On success the activity
        // finishes instead.
        view.setEnabled(false);
        activity.progressDialog.show();
        HttpRequest request = new HttpRequest(activity, "https://app.example/api/group/disband.php");
        request.addParam("group_id", activity.group.id);
        request.addParam("group_password", activity.group.password);
        request.send(new GroupDisbandCallback(activity, view));
    }
}
