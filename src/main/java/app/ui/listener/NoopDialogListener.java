/*
 * The GroupCreateActivity given to the constructor is dropped, so an instance keeps no reference
 * to any screen.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

/**
 * 只关闭对话框、不做其他处理的事件处理器。
 */
public class NoopDialogListener implements QMUIDialogAction.ActionListener {
    public NoopDialogListener(GroupCreateActivity activity) {
    }
    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
    }
}
