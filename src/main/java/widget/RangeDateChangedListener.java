package widget;

import android.widget.DatePicker;
import android.widget.TextView;

import cn.sollelor.yanyouji.R;

import format.DateFormatter;

import java.util.Calendar;

/**
 * The day picker's changes go to the bound being edited, as a whole day: the start from its first
 * moment, the end to its last. The bound's label shows the new day.
 */
public class RangeDateChangedListener implements DatePicker.OnDateChangedListener {
    public final DateRange range;
    public final TextView from;
    public final TextView to;

    public RangeDateChangedListener(DateRange range, TextView from, TextView to) {
        this.range = range;
        this.from = from;
        this.to = to;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // Any editing value other than 0 writes the end bound.
        Calendar bound = range.editing == 0 ? range.startCalendar : range.endCalendar;
        // clear also drops the time of day, so the start is midnight of the chosen day.
        bound.clear();
        bound.set(year, month, day);
        if (range.editing == 1) {
            // Next midnight less 1 ms: choosing 5 Jan gives 5 Jan 23:59:59.999. Adding a day,
            // rather than setting the hour, also holds on days with a clock change.
            bound.add(Calendar.DAY_OF_MONTH, 1);
            bound.add(Calendar.MILLISECOND, -1);
        }
        (range.editing == 0 ? from : to).setText(DateFormatter.format(bound.getTimeInMillis(),
                range.activity.getString(R.string.date_format_date)));
    }
}
