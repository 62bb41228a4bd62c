/*
 * Each instance links one bound label to the shared DateRange. A tap marks that bound as the one
 * being edited, swaps the two labels' backgrounds, and moves the day picker to the bound's day, so
 * RangeDateChangedListener then writes picked days into that bound.
 */
package widget;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import cn.sollelor.yanyouji.R;

import java.util.Calendar;

/**
 * Tapping the "from" (0) or "to" (1) label makes the day picker edit that bound.
 */
public class DateLabelClickListener implements View.OnClickListener {
    public final DateRange range;
    public final TextView label;
    public final TextView other;
    public final DatePicker picker;
    public final int which;

    public DateLabelClickListener(DateRange range, TextView label, TextView other, DatePicker picker, int which) {
        this.range = range;
        this.label = label;
        this.other = other;
        this.picker = picker;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        range.editing = which;
        label.setBackgroundResource(R.drawable.bg_select_date_edit_selected);
        other.setBackgroundResource(R.drawable.bg_select_date_edit_default);
        // Only 0 picks the start; any other value of which picks the end.
        Calendar bound = which == 0 ? range.startCalendar : range.endCalendar;
        picker.updateDate(bound.get(Calendar.YEAR), bound.get(Calendar.MONTH), bound.get(Calendar.DAY_OF_MONTH));
    }
}
