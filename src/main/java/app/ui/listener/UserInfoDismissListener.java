package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import n4.k_2;
import n4.m_2;

/**
 * Cancel button for the user info dialogs; it only closes the dialog.
 */
public class UserInfoDismissListener implements m_2.a_2 {
    public UserInfoDismissListener(UserInfoActivity activity) {
    }

    @Override
    public void a(k_2 dialog, int i) {
        dialog.dismiss();
    }
}
