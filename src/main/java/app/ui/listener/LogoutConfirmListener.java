package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;

import n4.k_2;
import n4.m_2;

/**
 * Confirm action of the logout dialog: clears the stored account, then closes the screen.
 */
public class LogoutConfirmListener implements m_2.a_2 {
    public final UserInfoActivity activity;

    public LogoutConfirmListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k_2 dialog, int i) {
        dialog.dismiss();
        activity.account.clear();
        activity.finish();
    }
}
