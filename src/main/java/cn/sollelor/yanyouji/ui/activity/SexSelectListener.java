/*
 * Sends the row picked in the bottom sheet to the profile API as "sex", then closes the sheet.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.view.View;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import http.HttpRequest;

public class SexSelectListener implements QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {

    public final UserInfoActivity activity;

    public SexSelectListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
        HttpRequest request = new HttpRequest(activity, "https://app.vendor.example/yanyouji/api/user/modifyInfo.php");
        // The row's position, not its tag, is the value sent, so the order of the sheet's rows
        // defines the encoding.
        request.addParam("sex", position);
        request.send(activity.new ModifyInfoCallback());
        dialog.dismiss();
    }
}
