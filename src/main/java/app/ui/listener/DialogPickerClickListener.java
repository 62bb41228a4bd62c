/*
 * One click listener for two picker actions, where the mode given at construction decides how
 * owner, view and extra are cast. Mode 0 copies a pack count and an amount, both stored as view
 * tags, into the buy-record screen. Any other mode copies a picked date into the smoke-record
 * screen's calendar, refreshes its date label and count, and closes the dialog.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;

import format.DateFormatter;

public final class DialogPickerClickListener implements View.OnClickListener {
	// for Lambda
	public final int mode;
	
	public final Object owner;
	
	public final Object view;
	
	public final Object extra;
	
	public DialogPickerClickListener(AppCompatActivity owner, View view, Object extra, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.view = view;
		this.extra = extra;
	}
	
	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0: {
				AddBuyRecordActivity owner = (AddBuyRecordActivity) this.owner;
				TextView packsView = (TextView) this.view;
				TextView amountView = (TextView) this.extra;
				// The packs view's tag must hold an Integer. The amount view's tag is set as its
				// string form, and the cursor is moved to the end of the text.
				owner.packs = (Integer) packsView.getTag();
				owner.packsView.setText(String.format(owner.getString(2131689655), Integer.valueOf(owner.packs)));
				owner.amountInput.setText("" + amountView.getTag());
				EditText amountInput = owner.amountInput;
				amountInput.setSelection(amountInput.getText().length());
				break;
			}
			
			default: {
				AddSmokeRecordActivity owner = (AddSmokeRecordActivity) this.owner;
				DatePicker datePicker = (DatePicker) this.view;
				AlertDialog dialog = (AlertDialog) this.extra;
				// Only the date changes, and the calendar's time of day is kept.
				owner.calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
				owner.dateView.setText(DateFormatter.format(owner.calendar.getTimeInMillis(), owner.getString(2131689523)));
				// updateCount runs after the calendar is set, so it sees the new date.
				owner.updateCount();
				dialog.cancel();
			}
		}
	}
}
