package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import n4.k_2;
import n4.m_2;

/**
 * Cancel button for the leave-group dialog; it only closes the dialog.
 */
public class GroupCancelListener implements m_2.a_2 {
    public GroupCancelListener(GroupDetailActivity activity) {
    }

    @Override
    public void a(k_2 dialog, int i) {
        dialog.dismiss();
    }
}
