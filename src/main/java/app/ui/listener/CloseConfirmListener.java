package app.ui.listener;

import android.content.Intent;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class CloseConfirmListener implements QMUIDialogAction.ActionListener {
    public final UserCloseConfirmActivity activity;

    public CloseConfirmListener(UserCloseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int i) {
        dialog.dismiss();
        Intent intent = new Intent();
        intent.putExtra("isFinish", true);
        // Result code 0 is the value of Activity.RESULT_CANCELED, so the isFinish extra is what
        // marks this outcome. setResult has to come before finish for the result to be delivered.
        activity.setResult(0, intent);
        activity.finish();
    }
}
