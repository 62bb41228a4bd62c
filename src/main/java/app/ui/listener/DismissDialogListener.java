/*
 * Dialog action that only dismisses its dialog; the activity passed to the constructor is neither
 * stored nor used.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class DismissDialogListener implements QMUIDialogAction.ActionListener {

        public DismissDialogListener(RecordEditSmokeActivity activity) {
        }
        @Override
        public void onClick(QMUIDialog dialog, int index) {
                // Nothing else happens, so this choice leaves the record untouched.
                dialog.dismiss();
        }
}
