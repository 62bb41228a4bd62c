package app.ui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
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

/**
 * Click handler for the record screen. Action 0 closes it and any other value opens the date-range
 * picker.
 */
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
                Activity activity = this.activity;
                activity.finish();

                break;
            default:
                RecordActivity activity1 = this.activity;
                // DateRange holds a working copy of the range type and bounds, and the dialog
                // edits those.
                DateRange helper = new DateRange(activity1, activity1.rangeMode, activity1.startDate, activity1.endDate);
                AlertDialog dialog = (new AlertDialog.Builder(helper.activity)).create();
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setContentView(2131427390);
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setGravity(80);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = -1;
                    params.flags = 2;
                    params.dimAmount = 0.3F;
                    window.setAttributes(params);
                    // One "now" caps both pickers so neither allows future dates.
                    Calendar calendar = Calendar.getInstance();
                    DatePicker datePicker1 = (DatePicker) window.findViewById(2131231089);
                    datePicker1.setMaxDate(calendar.getTimeInMillis());
                    // Hide the system day spinner so this picker only selects a month
                    int day = Resources.getSystem().getIdentifier("day", "id", "android");
                    // getIdentifier returns 0 when the platform has no such id, and findViewById
                    // may return null, so both are checked before hiding.
                    if (day != 0)
                    {
                        View dayView = datePicker1.findViewById(day);
                        if (dayView != null)
                        {
                            dayView.setVisibility(8);
                        }
                    }

                    AppCompatTextView from = (AppCompatTextView) window.findViewById(2131231277);
                    AppCompatTextView to = (AppCompatTextView) window.findViewById(2131230946);
                    DatePicker datePicker2 = (DatePicker) window.findViewById(2131230890);
                    // Labels use the same format string as the refresh at 822–823, so both code
                    // paths show identical text.
                    from.setText(DateFormatter.format(helper.startCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                    from.setOnClickListener(new DateLabelClickListener(helper, from, to, datePicker2, 0));
                    to.setText(DateFormatter.format(helper.endCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                    to.setOnClickListener(new DateLabelClickListener(helper, to, from, datePicker2, 1));
                    datePicker2.setMaxDate(calendar.getTimeInMillis());
                    // The second picker starts on day 1 of the current month, and its change
                    // listener updates the two labels.
                    datePicker2.init(calendar.get(1), calendar.get(2), 1, new RangeDateChangedListener(helper, from, to));
                    TabLayout tabLayout = (TabLayout) window.findViewById(2131231290);
                    TabLayout.Tab shouldShow;
                    // Range type 1 shows the second picker's panel and tab 1. Other values show
                    // the month panel and tab 0.
                    if (helper.rangeType == 1)
                    {
                        window.findViewById(2131231091).setVisibility(8);
                        window.findViewById(2131230887).setVisibility(0);
                        from.setText(DateFormatter.format(helper.startCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                        to.setText(DateFormatter.format(helper.endCalendar.getTimeInMillis(), helper.activity.getString(2131689523)));
                        datePicker2.updateDate(helper.startCalendar.get(1), helper.startCalendar.get(2), helper.startCalendar.get(5));
                        shouldShow = tabLayout.getTabAt(1);
                    }
                    else
                    {
                        window.findViewById(2131231091).setVisibility(0);
                        window.findViewById(2131230887).setVisibility(8);
                        datePicker1.updateDate(helper.startCalendar.get(1), helper.startCalendar.get(2), helper.startCalendar.get(5));
                        shouldShow = tabLayout.getTabAt(0);
                    }

                    // Selects the tab before the listener is added, so this initial selection does
                    // not trigger it.
                    tabLayout.selectTab(shouldShow);
                    // Register the tab listener once
                    RangeTabListener listener = new RangeTabListener(helper, window);
                    // Guards against a duplicate registration only if RangeTabListener defines
                    // equality, because the instance is new on every click.
                    tabLayout.addOnTabSelectedListener(listener);

                    window.findViewById(2131230839).setOnClickListener(new DateTimeConfirmListener(helper, tabLayout, datePicker1, dialog));
                }

                // Set after the dialog is built; it is used when the range is confirmed.
                helper.listener = new RecordDialogCallback(activity1, helper);
            break;
        }
    }
}
