package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;

import net.HttpRequest;

public class CloseAccountListener implements n4.m_2.a_2 {
    public final UserCloseConfirmActivity activity;

    public CloseAccountListener(UserCloseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(n4.k_2 dialog, int index) {
        dialog.dismiss();
        // A loading dialog stays up until CloseRequestCallback dismisses it.
        n4.r_2.a_2 builder = new n4.r_2.a_2(activity);
        builder.a = 1;
        builder.c = activity.getString(2131689500);
        n4.r_2 loadingDialog = builder.a();
        loadingDialog.show();
        new HttpRequest(activity, "https://app.example/api/user/userClose.php").send(new CloseRequestCallback(activity, loadingDialog));
    }
}
