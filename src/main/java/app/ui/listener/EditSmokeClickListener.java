/*
 * Click listener for the smoke-record edit screen. Mode 0 asks before deleting, with a dismiss
 * action and a delete action. Any other mode saves the entered count for the screen's date, starts
 * a SmokeSyncer, and finishes with RESULT_OK. When the count is empty or not above zero, it shows
 * a snackbar under the input instead.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;

import sync.SmokeSyncer;
import format.DateFormatter;
import widget.SnackbarHelper;

import java.util.Calendar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

public final class EditSmokeClickListener implements View.OnClickListener {
    public final int mode;
    public final RecordEditSmokeActivity activity;

    public EditSmokeClickListener(RecordEditSmokeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setMessage(activity.getString(2131689525));
                // The dismiss action is added first, then SmokeDeleteConfirmListener, which
                // performs the delete.
                builder.addAction(activity.getString(2131689510), new DismissDialogListener(activity));
                builder.addAction(activity.getString(2131689511), new SmokeDeleteConfirmListener(activity));
                builder.show();
                return;
            }
            default: {
                String message;
                int duration;
                // Empty input gets the first message for 1.5 s and skips parsing entirely.
                if (activity.countInput.getText().toString().length() == 0) {
                    message = activity.getString(2131689672);
                    duration = 1500;
                } else {
                    // Text that is not a whole number in int range, such as "12a", throws
                    // NumberFormatException here, and this method does not catch it.
                    int smokes = Integer.parseInt(activity.countInput.getText().toString());
                    // Only counts above zero are saved. An entered 0 shows the second message for
                    // 2 s.
                    if (smokes > 0) {
                        String date = String.valueOf(activity.date);
                        Calendar calendar = Calendar.getInstance();
                        // The int date is turned into text and parsed with the yyyyMMdd pattern at
                        // midnight, so the calendar points to the start of that day.
                        calendar.setTimeInMillis(DateFormatter.parse(date + " 0:00:00", "yyyyMMdd HH:mm:ss"));
                        activity.appDataStore.updateSmokes(calendar, smokes);
                        SmokeSyncer uploader = new SmokeSyncer(activity.getApplicationContext(), null);
                        // No callback is set, so nothing here is told when the sync ends.
                        uploader.callback = null;
                        uploader.start();
                        // RESULT_OK is set only on the save path; the snackbar paths keep the
                        // screen open.
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                        return;
                    }
                    message = activity.getString(2131689673);
                    duration = 2000;
                }
                // The snackbar is anchored to the count input.
                SnackbarHelper.make(activity, message, duration, activity.countInput).show();
                return;
            }
        }
    }
}
