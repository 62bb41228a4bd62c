/*
 * Dialog action for the account-close step: it dismisses the asking dialog, shows a loading tip,
 * and sends the close request. The tip is handed to CloseRequestCallback, whose error path
 * dismisses it through UiTask.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import http.HttpRequest;

public class CloseAccountListener implements QMUIDialogAction.ActionListener {
    public final UserCloseConfirmActivity activity;

    public CloseAccountListener(UserCloseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        // The asking dialog goes away first. The loading tip is then shown before the request is
        // sent, so it covers the whole wait.
        dialog.dismiss();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(activity.getString(2131689500));
        QMUITipDialog loadingDialog = builder.create();
        loadingDialog.show();
        new HttpRequest(activity, "https://app.example/api/user/userClose.php").send(new CloseRequestCallback(activity, loadingDialog));
    }
}
