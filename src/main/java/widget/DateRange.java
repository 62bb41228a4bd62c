package widget;

import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import java.util.Calendar;

/**
 * The record screen's range dialog works on this copy of the range: its type (0 a month, 1 a
 * custom range), its bounds, and which bound the day picker edits (0 start, 1 end).
 */
public class DateRange {
    public final RecordActivity activity;
    public int rangeType;
    public final Calendar startCalendar;
    public final Calendar endCalendar;
    /**
     * Starts at 0, the start bound, until a label is tapped.
     */
    public int editing;
    public RangeListener listener;

    public DateRange(RecordActivity activity, int rangeType, Calendar startCalendar, Calendar endCalendar) {
        this.activity = activity;
        this.rangeType = rangeType;
        // Cloned, so edits made in the dialog never reach the calendars passed in.
        this.startCalendar = (Calendar) startCalendar.clone();
        this.endCalendar = (Calendar) endCalendar.clone();
    }

    /**
     * Told of a confirmed range.
     */
    public interface RangeListener {
    }
}
