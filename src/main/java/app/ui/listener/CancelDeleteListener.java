/*
 * Dismisses the QMUI dialog and nothing else; the activity passed to the constructor is not kept,
 * so choosing this action leaves the record as it was.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class CancelDeleteListener implements QMUIDialogAction.ActionListener
{

    public CancelDeleteListener(AddBuyRecordActivity activity)
    {
    }

    @Override
    public void onClick(QMUIDialog dialog, int which)
    {
        dialog.dismiss();
    }
}
