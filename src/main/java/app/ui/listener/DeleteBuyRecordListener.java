/*
 * Deletes a buy record when the dialog action is confirmed, by flagging its row instead of
 * removing it, then starts a background sync and closes the screen with a result code. It relies
 * on the activity's recordDao and recordId being set.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import sync.SyncManager;

public class DeleteBuyRecordListener implements QMUIDialogAction.ActionListener
{
    public final AddBuyRecordActivity activity;

    public DeleteBuyRecordListener(AddBuyRecordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int which)
    {
        dialog.dismiss();
        // The row stays in record_buy with buy_delete set to 1; recordId is bound to the
        // placeholder rather than spliced into the SQL text.
        activity.recordDao.openHelper.getWritableDatabase()
                .execSQL("UPDATE record_buy SET buy_delete = 1 WHERE _id = ?", new Object[]{activity.recordId});

        // The sync is started with no callback, so the activity finishes without waiting for it.
        final SyncManager manager = new SyncManager(activity.getApplicationContext(), null);
        manager.callback = null;
        manager.start();
        activity.setResult(-1);
        activity.finish();
    }
}
