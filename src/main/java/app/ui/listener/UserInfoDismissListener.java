package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button for the user info dialogs; it only closes the dialog.
 */
public class UserInfoDismissListener implements QMUIDialogAction.ActionListener {
    public UserInfoDismissListener(UserInfoActivity activity) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
