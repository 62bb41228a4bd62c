/*
 * Click listener for the close-confirmation screen. Mode 0 finishes the screen with RESULT_OK. Any
 * other mode asks again in a message dialog whose two actions are CloseConfirmListener and
 * CloseAccountListener, which sends the close request.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class CloseConfirmClickListener implements View.OnClickListener {
    /**
     * 0 selects the finish branch; every other value opens the dialog.
     */
    public final int mode;
    public final UserCloseConfirmActivity activity;

    public CloseConfirmClickListener(UserCloseConfirmActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // RESULT_OK reaches the screen that opened this one with startActivityForResult.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            }
            default: {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setMessage(activity.getString(2131689502));
                // Actions are added in this order, so the CloseConfirmListener action comes before
                // the close-request action.
                builder.addAction(activity.getString(2131689510), new CloseConfirmListener(activity));
                builder.addAction(activity.getString(2131689499), new CloseAccountListener(activity));
                builder.show();
                return;
            }
        }
    }


}
