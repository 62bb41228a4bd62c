/*
 * Confirms one of two picker dialogs and copies the choice back to its owner, with the mode set by
 * which constructor was used. Mode 0 writes the date and time pickers into the buy-record
 * activity's calendar and refreshes its time label. Mode 1 reads a tab layout and a date picker
 * into a DateRange, then passes the range to the record activity through the range's
 * RecordDialogCallback and reloads its records. Both modes cancel the dialog.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import com.google.android.material.tabs.TabLayout;

import format.DateFormatter;

import widget.DateRange;

import java.util.Calendar;

// this listener for DateRange and AddBuyRecordActivity
public final class DateTimeConfirmListener implements View.OnClickListener {
	// for Lambda
	public final int mode;
	/**
	 * The owner is the buy-record activity in mode 0 and a DateRange in mode 1.
	 */
	public final Object target;
	public final DatePicker datePicker;
	public final Object secondaryView; // TabLayout or TimePicker
	public final AlertDialog dialog;
	
	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0: {
				AddBuyRecordActivity owner = (AddBuyRecordActivity) target;
				// the view is TimePicker
				TimePicker timePicker = (TimePicker) secondaryView;
				// Year, month and day come from the picker, and seconds and milliseconds keep
				// whatever the calendar held before.
				owner.calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				owner.calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
				owner.calendar.set(Calendar.MINUTE, timePicker.getMinute());
				owner.timeView.setText(DateFormatter.format(owner.calendar.getTimeInMillis(), owner.getString(2131689522)));
				dialog.cancel();
				break;
			}
			
			default: {
				DateRange owner = (DateRange) target;
				// the view is TabLayout
				TabLayout tabLayout = (TabLayout) secondaryView;
				// The selected tab index becomes the range type. At index 1 the start and end are
				// left as they are, and any other index turns the picked month into a whole-month
				// range.
				if ((owner.rangeType = tabLayout.getSelectedTabPosition()) != 1) {
					owner.startCalendar.set(Calendar.YEAR, datePicker.getYear());
					owner.startCalendar.set(Calendar.MONTH, datePicker.getMonth());
					// The start is day 1 of the picked month, and its time of day is not reset
					// here.
					owner.startCalendar.set(Calendar.DAY_OF_MONTH, 1);
					// Clearing first zeroes every field, so the end is built from midnight.
					owner.endCalendar.clear();
					owner.endCalendar.set(Calendar.YEAR, datePicker.getYear());
					owner.endCalendar.set(Calendar.MONTH, datePicker.getMonth());
					Calendar end = owner.endCalendar;
					// For a picked 30-day month the end goes to day 30 at 00:00, then adding one
					// day and subtracting 1 ms gives day 30 at 23:59:59.999.
					end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
					// to the last moment of that day, so that the whole last day is in the range
					end.add(Calendar.DAY_OF_MONTH, 1);
					end.add(Calendar.MILLISECOND, -1);
				}
				dialog.cancel();
				// owner.listener must be a RecordDialogCallback, or the cast fails.
				RecordDialogCallback listener = (RecordDialogCallback) owner.listener;
				RecordActivity activity = listener.activity;
				DateRange range = listener.helper;
				// The activity gets the range's own Calendar objects for start and end, not
				// copies, along with the range type.
				int rangeMode = activity.rangeMode = range.rangeType;
				Calendar start = range.startCalendar;
				activity.startDate = start;
				activity.endDate = range.endCalendar;
				// Type 1 shows both ends joined by a separator string, and other types show only
				// the start in another format.
				if (rangeMode == 1) {
					String startText = DateFormatter.format(start.getTimeInMillis(), activity.getString(2131689523));
					String endText = DateFormatter.format(activity.endDate.getTimeInMillis(), activity.getString(2131689523));
					activity.rangeText.setText(startText + " " + activity.getString(2131689709) + " " + endText);
				} else {
					activity.rangeText.setText(DateFormatter.format(start.getTimeInMillis(), activity.getString(2131689524)));
				}
				// Records are reloaded last, after rangeMode, startDate and endDate are set.
				activity.loadRecords();
			}
			
		}
	}
	
	/**
	 * Builds the buy-record variant; its date picker comes before the time picker, while the
	 * DateRange constructor takes the tab layout first.
	 */
	public DateTimeConfirmListener(AddBuyRecordActivity target, DatePicker datePicker,
	                               TimePicker secondaryView, AlertDialog dialog) {
		mode = 0;
		this.target = target;
		this.datePicker = datePicker;
		this.secondaryView = secondaryView;
		this.dialog = dialog;
	}
	
	public DateTimeConfirmListener(DateRange target, TabLayout secondaryView,
	                               DatePicker datePicker, AlertDialog dialog) {
		mode = 1;
		this.target = target;
		this.secondaryView = secondaryView;
		this.datePicker = datePicker;
		this.dialog = dialog;
	}
}
