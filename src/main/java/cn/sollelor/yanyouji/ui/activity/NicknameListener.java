/*
 * Confirms the nickname edit dialog. A non-empty entry is sent to the profile API as the
 * "nicename" parameter and the dialog closes, while an empty entry keeps the dialog open and shows
 * a short toast.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import http.HttpRequest;

public class NicknameListener implements QMUIDialogAction.ActionListener {

    public final QMUIDialog.EditTextDialogBuilder dialogBuilder;
    public final UserInfoActivity activity;

    public NicknameListener(UserInfoActivity activity, QMUIDialog.EditTextDialogBuilder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(QMUIDialog dialog, int actionId) {

        CharSequence nickname = dialogBuilder.getEditText().getText();

        // Null and empty text both lead to the toast; whitespace-only text counts as non-empty and
        // is sent.
        if(nickname != null && nickname.length() > 0) {
            HttpRequest request = new HttpRequest(activity, "https://app.vendor.example/yanyouji/api/user/modifyInfo.php");
            request.addParam("nicename", nickname);
            request.send(activity.new ModifyInfoCallback());
            // The dialog closes right after the request is sent, before any reply arrives.
            dialog.dismiss();
        } else {
            Toast.makeText(activity, activity.getString(2131689729), Toast.LENGTH_SHORT).show();
        }
    }
}
