/*
 * Handles the record screen's two clicks: 0 closes the screen, and any other value opens a bottom
 * dialog for choosing the date range of the records. A DateRange built from the activity's current
 * mode and dates is shared by the dialog's labels, pickers, tab listener and confirm button. Range
 * type 1 shows a day picker between two date labels; any other type shows a month picker. A
 * RecordDialogCallback is attached as the range's listener.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatTextView;

import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import com.google.android.material.tabs.TabLayout;

import format.DateFormatter;
import widget.DateLabelClickListener;
import widget.DateRange;
import widget.RangeDateChangedListener;
import widget.RangeTabListener;

import java.util.Calendar;

public final class RecordClickListener implements View.OnClickListener
{
    public final int action;
    public final RecordActivity activity;

    public RecordClickListener(RecordActivity activity, int action)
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
                activity.finish();

                break;
            default:
                // A new DateRange is built on each click from the activity's current rangeMode,
                // startDate and endDate.
                DateRange helper = new DateRange(activity, activity.rangeMode, activity.startDate, activity.endDate);
                AlertDialog dialog = (new AlertDialog.Builder(helper.activity)).create();
                // Shown before the window is configured so the content set afterwards is not
                // replaced when the dialog first builds itself.
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setContentView(2131427390);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    params.dimAmount = 0.3F;
                    window.setAttributes(params);
                    Calendar calendar = Calendar.getInstance();
                    DatePicker monthPicker = (DatePicker) window.findViewById(2131231089);
                    // Both pickers are capped at the current time, so no future month or day can
                    // be chosen.
                    monthPicker.setMaxDate(calendar.getTimeInMillis());
                    // Hide the system day spinner so this picker only selects a month
                    int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
                    if (dayId != 0)
                    {
                        // getIdentifier returns 0 when no such id exists, and findViewById may
                        // return null; both are checked so the picker still works, only with the
                        // day field left visible.
                        View dayView = monthPicker.findViewById(dayId);
                        if (dayView != null)
                        {
                            dayView.setVisibility(View.GONE);
                        }
                    }

                    AppCompatTextView from = (AppCompatTextView) window.findViewById(2131231277);
                    AppCompatTextView to = (AppCompatTextView) window.findViewById(2131230946);
                    DatePicker datePicker = (DatePicker) window.findViewById(2131230890);
                    // Labels use the same format string as the refresh in DateTimeConfirmListener, so
                    // both code paths show identical text.
                    from.setText(DateFormatter.format(helper.startCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                    // Each label's listener receives the label itself first and the other label
                    // second, with 0 for the start label and 1 for the end label.
                    from.setOnClickListener(new DateLabelClickListener(helper, from, to, datePicker, 0));
                    to.setText(DateFormatter.format(helper.endCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                    to.setOnClickListener(new DateLabelClickListener(helper, to, from, datePicker, 1));
                    datePicker.setMaxDate(calendar.getTimeInMillis());
                    // The day picker starts on the first of the current month, with
                    // RangeDateChangedListener attached to update the labels; in range type 1 it
                    // is then moved to the start date.
                    datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1, new RangeDateChangedListener(helper, from, to));
                    TabLayout tabLayout = (TabLayout) window.findViewById(2131231290);
                    TabLayout.Tab initialTab;
                    // Range type 1 shows the day picker's container and hides the month picker's;
                    // every other type does the reverse and moves the month picker to the start
                    // date.
                    if (helper.rangeType == 1)
                    {
                        window.findViewById(2131231091).setVisibility(View.GONE);
                        window.findViewById(2131230887).setVisibility(View.VISIBLE);
                        from.setText(DateFormatter.format(helper.startCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                        to.setText(DateFormatter.format(helper.endCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                        datePicker.updateDate(helper.startCalendar.get(Calendar.YEAR), helper.startCalendar.get(Calendar.MONTH), helper.startCalendar.get(Calendar.DAY_OF_MONTH));
                        initialTab = tabLayout.getTabAt(1);
                    }
                    else
                    {
                        window.findViewById(2131231091).setVisibility(View.VISIBLE);
                        window.findViewById(2131230887).setVisibility(View.GONE);
                        monthPicker.updateDate(helper.startCalendar.get(Calendar.YEAR), helper.startCalendar.get(Calendar.MONTH), helper.startCalendar.get(Calendar.DAY_OF_MONTH));
                        initialTab = tabLayout.getTabAt(0);
                    }

                    // The initial tab is selected before the listener is added, so this selection
                    // does not reach RangeTabListener.
                    tabLayout.selectTab(initialTab);
                    // Register the tab listener once
                    RangeTabListener listener = new RangeTabListener(helper, window);
                    tabLayout.addOnTabSelectedListener(listener);

                    // The confirm button gets the DateRange, the tab layout, the month picker and
                    // the dialog.
                    window.findViewById(2131230839).setOnClickListener(new DateTimeConfirmListener(helper, tabLayout, monthPicker, dialog));
                }

                // Assigned after the dialog is built; because this runs on the main thread before
                // any dialog click can be handled, the listener is in place by the time the user
                // confirms.
                helper.listener = new RecordDialogCallback(activity, helper);
            break;
        }
    }
}
