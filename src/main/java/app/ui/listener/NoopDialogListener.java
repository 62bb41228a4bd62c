package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

/**
 * 只关闭对话框、不做其他处理的事件处理器。
 */
public class NoopDialogListener implements n4.m_2.a_2 {
    /**
     * Needs no activity; it only dismisses the dialog.
     */
    public NoopDialogListener(GroupCreateActivity activity) {
    }
    @Override
    public void a(n4.k_2 dialog, int index) {
        dialog.dismiss();
    }
}
