package cn.sollelor.yanyouji.ui.activity;

import android.view.View;

import dialogs.ListDialog;

import http.HttpRequest;

/**
 * Sends the tapped row's position as the "sex" value. The order of the list rows therefore decides
 * which value is stored.
 */
public class SexSelectListener implements ListDialog.ListDialogBuilder.ListItemClickListener {

    public final UserInfoActivity activity;

    public SexSelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(ListDialog dialog, View itemView, int position, String tag) {
        HttpRequest request = new HttpRequest(activity, "https://app.vendor.example/yanyouji/api/user/modifyInfo.php");
        request.addParam("sex", position);
        request.send(activity.new ModifyInfoCallback());
        dialog.dismiss();
    }
}
