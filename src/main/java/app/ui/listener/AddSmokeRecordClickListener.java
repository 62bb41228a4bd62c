/*
 * Handles the clicks of the add-smoke-record screen, with the action code picking the behaviour: 0
 * and 1 step a counter down and up, 2 opens a date-only picker dialog, and any other value saves
 * the record. Every branch reads or writes state held by the activity (step, calendar, the step
 * and count views, the data store), so that state must be set up before a click can arrive. Saving
 * writes to the local store, shows a success tip, starts a background sync and then hands off to a
 * delayed runnable.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import data.AppDataStore;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;

import cn.sollelor.yanyouji.R;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import sync.SmokeSyncer;

import java.util.Calendar;

public final class AddSmokeRecordClickListener implements View.OnClickListener
{
    public final int action;
    public final AddSmokeRecordActivity activity;

    public AddSmokeRecordClickListener(AddSmokeRecordActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
            {
                AddSmokeRecordActivity activity = this.activity;
                // The step never drops below 1 here; at 1 a decrement click changes nothing. The
                // increment branch below has no upper bound.
                if (activity.step > 1)
                {
                    --(activity.step);
                    activity.stepView.setText(String.valueOf(activity.step));
                }
                break;
            }
            case 1:
            {
                AddSmokeRecordActivity activity = this.activity;
                ++(activity.step);
                activity.stepView.setText(String.valueOf(activity.step));
                break;
            }
            case 2:
            {
                AddSmokeRecordActivity activity = this.activity;

                // The dialog is shown before its window is configured: setting the window's
                // content after show replaces the dialog's own content instead of being
                // overwritten when the dialog first builds it.
                AlertDialog dialog = (new AlertDialog.Builder(activity)).create();
                dialog.show();

                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setContentView(2131427391);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setGravity(Gravity.CENTER);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    params.dimAmount = 0.3F;
                    window.setAttributes(params);

                    DatePicker datePicker = (DatePicker) window.findViewById(2131230889);
                    // Capping the picker at the current time keeps a record from being dated in
                    // the future.
                    datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
                    // The picker opens on the current record date.
                    datePicker.updateDate(activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
                    // The shared layout also holds a time view, which is hidden so this dialog
                    // picks only a date.
                    window.findViewById(R.id.time).setVisibility(View.GONE);
                    // The confirm button's click is handled by DialogPickerClickListener, which
                    // receives the picker, the dialog and mode 1.
                    window.findViewById(2131230839).setOnClickListener(new DialogPickerClickListener(activity, datePicker, dialog, 1));
                }
            }
            break;
            default:
            {
                AddSmokeRecordActivity activity = this.activity;
                AppDataStore smokeDb = activity.smokeDb;
                Calendar calendar = activity.calendar;
                int step = activity.step;
                // The saved count is the step plus the Integer tag on countView; a tag of 3 with
                // step 2 saves 5. A tag that is not an Integer fails the cast, and a null tag
                // throws NullPointerException when unboxed.
                int count = step + ((Integer) activity.countView.getTag()).intValue();
                smokeDb.addRecord(calendar, count);

                QMUITipDialog.Builder loadingBuilder = new QMUITipDialog.Builder(activity);
                loadingBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                loadingBuilder.setTipWord(activity.getString(2131689529));
                Dialog loadingDialog = loadingBuilder.create();
                loadingDialog.show();

                // A null callback means the sync's outcome is not reported back to this screen.
                SmokeSyncer syncer = new SmokeSyncer(activity.getApplicationContext(), null);
                syncer.callback = null;
                syncer.start();

                // Posting through dateView runs the task on the main thread after 1000 ms, so the
                // success tip stays visible for about a second before UiActionRunnable, mode 1,
                // acts on the activity and the tip dialog.
                activity.dateView.postDelayed(new UiActionRunnable(activity, loadingDialog, 1), 1000L);
                break;
            }
        }
    }
}
