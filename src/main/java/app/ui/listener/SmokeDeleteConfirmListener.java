/*
 * Delete action for a smoke record. It dismisses the dialog, sets the delete and sync-state
 * columns to 1 for the screen's date, starts a SmokeSyncer with no callback, and finishes with
 * RESULT_OK. The row stays in the table; only its flags change.
 */
package app.ui.listener;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;

import data.AppDataStore;
import sync.SmokeSyncer;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public class SmokeDeleteConfirmListener implements QMUIDialogAction.ActionListener {
    public final RecordEditSmokeActivity activity;

    public SmokeDeleteConfirmListener(RecordEditSmokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(QMUIDialog dialog, int index) {
        dialog.dismiss();
        AppDataStore appDataStore = activity.appDataStore;
        int date = activity.date;
        // Marks the day's record as deleted and pending sync
        SQLiteDatabase writableDatabase = appDataStore.openHelper.getWritableDatabase();
        Object[] args = new Object[3];
        // The chained assignment stores 1 in the first two slots, for smokes_delete and
        // smokes_sync_state. Slot 2 holds the date for the WHERE clause.
        args[1] = args[0] = 1;
        args[2] = date;
        // Every row with that date is updated. If none exists, nothing changes and no error is
        // raised.
        writableDatabase.execSQL("UPDATE record_smokes SET smokes_delete = ?, smokes_sync_state = ? WHERE smokes_date = ?",
                args);
        // The syncer starts after the write, so the flagged row is already in the database.
        SmokeSyncer uploader = new SmokeSyncer(activity.getApplicationContext(), null);
        uploader.callback = null;
        uploader.start();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
