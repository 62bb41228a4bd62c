package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import http.HttpRequest;
import n4.k_2;
import n4.m_2;
import n4.r_2;

/**
 * Confirms leaving the group: shows a loading dialog and sends the quit request.
 */
public class GroupQuitConfirmListener implements m_2.a_2 {
    public final GroupDetailActivity activity;

    public GroupQuitConfirmListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k_2 dialog, int i) {
        GroupDetailActivity target = activity;
        r_2.a_2 builder = new r_2.a_2(target);
        builder.a = 1;
        builder.c = target.getString(2131689528);
        r_2 loadingDialog = builder.a();
        loadingDialog.show();
        HttpRequest request = new HttpRequest(target, "https://backend.example/app/api/group/out.php");
        request.addParam("group_id", target.group.id);
        // GroupQuitCallback takes ownership of the loading dialog and closes it.
        request.send(new GroupQuitCallback(target, loadingDialog));
        dialog.dismiss();
    }
}
