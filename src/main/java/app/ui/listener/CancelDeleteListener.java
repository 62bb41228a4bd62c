package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;

import n4.ActionItem;
import n4.InputDialog;

/**
 * Cancel action for the delete prompt. It only closes the dialog and leaves the record untouched.
 */
public class CancelDeleteListener implements ActionItem.ItemClickListener
{

    public CancelDeleteListener(AddBuyRecordActivity activity)
    {
    }

    @Override
    public void onConfirm(InputDialog dialog, int which)
    {
        dialog.dismiss();
    }
}
