package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * Cancel button for the name edit dialog; it only closes the dialog.
 */
public class UserInfoCancelListener implements QMUIDialogAction.ActionListener {
    public UserInfoCancelListener(UserInfoActivity activity) {
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
    }
}
