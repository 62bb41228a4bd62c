package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import n4.k_2;
import n4.m_2;

/**
 * Cancel button for the name edit dialog; it only closes the dialog.
 */
public class UserInfoCancelListener implements m_2.a_2 {
    public UserInfoCancelListener(UserInfoActivity activity) {
    }

    @Override
    public void a(k_2 dialog, int i) {
        dialog.dismiss();
    }
}
