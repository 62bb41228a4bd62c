package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import http.HttpRequest;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public class GroupQuitConfirmListener implements QMUIDialogAction.ActionListener {
    public final GroupDetailActivity activity;

    public GroupQuitConfirmListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        GroupDetailActivity target = activity;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(target);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(target.getString(2131689528));
        QMUITipDialog loadingDialog = builder.create();
        loadingDialog.show();
        HttpRequest request = new HttpRequest(target, "https://backend.example/app/api/group/out.php");
        request.addParam("group_id", target.group.id);
        // The loading dialog goes to the callback, the only holder of it after this method
        // returns.
        request.send(new GroupQuitCallback(target, loadingDialog));
        // The confirmation dialog is dismissed after send is called, so the loading tip is already
        // showing.
        dialog.dismiss();
    }
}
