package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class LogoutConfirmListener implements QMUIDialogAction.ActionListener {
    public final UserInfoActivity activity;

    public LogoutConfirmListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
        // Cleared before finish so the account is already gone when the activity closes.
        activity.account.clear();
        activity.finish();
    }
}
