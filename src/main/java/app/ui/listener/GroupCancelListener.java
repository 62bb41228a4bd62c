package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button for the leave-group dialog; it only closes the dialog.
 */
public class GroupCancelListener implements QMUIDialogAction.ActionListener {
    public GroupCancelListener(GroupDetailActivity activity) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
