/*
 * Handles several buttons on the buy-record screen with one listener class, and the mode fixed at
 * construction picks the action. Modes 0 and 1 step the pack count down or up and refresh the
 * count label and the price. Mode 2 opens a date-and-time dialog whose confirm button writes back
 * into the activity's calendar. Mode 3 checks the amount, records it in the input history, inserts
 * or updates the buy record, starts a sync and closes the screen after a tip. Any other mode asks
 * for confirmation before a delete, and every mode works on the fields of the one activity it
 * holds.
 */
package app.ui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TimePicker;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;

import cn.sollelor.yanyouji.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import data.AppDataStore;
import data.CacheDatabase;
import model.BuyInputRecord;
import sync.SyncManager;
import util.IdGenerator;
import widget.SnackbarHelper;

import java.util.Calendar;

public final class AddBuyRecordClickListener implements View.OnClickListener {
	// for Lambda
	public final int mode;
	
	/**
	 * Activity whose packs, calendar, inputs, views and databases the modes read and change.
	 */
	public final AddBuyRecordActivity activity;
	
	public AddBuyRecordClickListener(AddBuyRecordActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0: {
				AddBuyRecordActivity activity = this.activity;
				int packs = activity.packs;
				// The count does not go below one: at 1 a click does nothing, and at 3 it becomes
				// 2 before the label and price are refreshed.
				if (packs > 1) {
					activity.packs = packs - 1;
					// The label comes from a format string resource filled with the new count, and
					// updatePrice then recomputes the price from that count.
					activity.packsView.setText(String.format(activity.getString(2131689655), Integer.valueOf(activity.packs)));
					activity.updatePrice();
				}
				break;
			}
			
			case 1: {
				AddBuyRecordActivity activity = this.activity;
				// No upper bound is applied, so each click adds one pack.
				activity.packs++;
				activity.packsView.setText(String.format(activity.getString(2131689655), Integer.valueOf(activity.packs)));
				activity.updatePrice();
				break;
			}
			
			case 2: {
				AddBuyRecordActivity activity = this.activity;
				AlertDialog dialog = new AlertDialog.Builder(activity).create();
				// The dialog is shown before its window gets the custom layout, so the layout set
				// next is the one that stays in the window.
				dialog.show();
				Window window = dialog.getWindow();
				// If getWindow returns null, the picker setup is skipped.
				if (window != null) {
					window.setContentView(2131427391);
					window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					window.setGravity(Gravity.CENTER);
					WindowManager.LayoutParams attributes = window.getAttributes();
					attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
					// Assigning flags replaces the window's flags with only the dim flag, and
					// dimAmount 0.3 sets how strongly the background is dimmed.
					attributes.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					attributes.dimAmount = 0.3F;
					window.setAttributes(attributes);
					DatePicker datePicker = (DatePicker) window.findViewById(2131230889);
					// Days after today cannot be picked, but the time picker has no such limit.
					datePicker.setMaxDate(Calendar.getInstance().getTimeInMillis());
					// Both pickers start from the activity's calendar, so reopening the dialog
					// shows the last confirmed date and time.
					datePicker.updateDate(activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
					                      activity.calendar.get(Calendar.DAY_OF_MONTH));
					TimePicker timePicker = (TimePicker) window.findViewById(R.id.time);
					timePicker.setIs24HourView(Boolean.TRUE);
					timePicker.setHour(activity.calendar.get(Calendar.HOUR_OF_DAY));
					timePicker.setMinute(activity.calendar.get(Calendar.MINUTE));
					// The confirm button gets both pickers and the dialog, and
					// DateTimeConfirmListener copies their values into the activity's calendar and
					// closes the dialog.
					window.findViewById(2131230839)
						.setOnClickListener(new DateTimeConfirmListener(activity, datePicker, timePicker, dialog));
				}
				break;
			}
			
			case 3: {
				AddBuyRecordActivity activity = this.activity;
				String amountText = activity.amountInput.getText().toString();
				double amount = 0.0;
				try {
					amount = Double.parseDouble(amountText);
				} catch (NumberFormatException e) {
					// an unparsable amount stays zero
				}
				// Text that is empty or not a number leaves amount at 0.0, so it shows the same
				// warning as a typed zero. For example, "abc" gives 0.0 and a warning, while
				// "12.5" goes on to be saved.
				if (amount == 0.0) {
					SnackbarHelper.make(activity, activity.getString(2131689669), 2000, activity.amountInput).show();
				} else {
					AppDataStore historyDao = activity.inputHistory;
					int packs = activity.packs;
					// The history lookup matches the exact amount and pack count, and only the
					// first matching row is read.
					Cursor cursor = historyDao.openHelper.getReadableDatabase()
						.rawQuery("SELECT * FROM buy_input_history WHERE input_amount = " + amount
						          + " AND input_packs = " + packs, null);
					BuyInputRecord record;
					if (cursor.moveToNext()) {
						record = new BuyInputRecord();
						record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
						record.inputAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("input_amount"));
						record.inputPacks = cursor.getInt(cursor.getColumnIndexOrThrow("input_packs"));
					} else {
						record = null;
					}
					// The cursor is closed before the write, and record keeps the only values
					// needed from it.
					cursor.close();
					SQLiteDatabase historyDatabase = historyDao.openHelper.getWritableDatabase();
					Object[] args;
					String sql;
					// A new amount and packs pair is inserted with the current time, while a known
					// pair only has its last-used time refreshed, so saving the same pair again
					// adds no row.
					if (record == null) {
						args = new Object[]{amount, packs, System.currentTimeMillis()};
						sql = "INSERT INTO buy_input_history (input_amount, input_packs, input_last_time) VALUES (?, ?, ?)";
					} else {
						args = new Object[]{System.currentTimeMillis(), record.id};
						sql = "UPDATE buy_input_history SET input_last_time = ? WHERE _id = ?";
					}
					historyDatabase.execSQL(sql, args);
					Long editRecordId = activity.recordId;
					// A null recordId means a new record; otherwise the screen is editing the row
					// with that _id.
					if (editRecordId == null) {
						CacheDatabase recordDao = activity.recordDao;
						int buyPacks = activity.packs;
						long timeInMillis = activity.calendar.getTimeInMillis();
						SQLiteDatabase recordDatabase = recordDao.openHelper.getWritableDatabase();
						String recordId;
						// pick a record id that is not taken yet
						do {
							recordId = IdGenerator.randomString(22);
						} while (recordDao.hasBuyRecordId(recordId));
						recordDatabase.execSQL("INSERT INTO record_buy (buy_record_id, buy_amount, buy_packs, buy_time) VALUES (?, ?, ?, ?)",
						                       new Object[]{recordId, Double.valueOf(amount), Integer.valueOf(buyPacks),
						                                    Long.valueOf(timeInMillis)});
					} else {
						CacheDatabase recordDao = activity.recordDao;
						long recordRowId = editRecordId;
						int buyPacks = activity.packs;
						long timeInMillis = activity.calendar.getTimeInMillis();
						// An edit overwrites amount, packs and time and sets buy_sync_state to 1,
						// while the insert above leaves that column at its table default.
						recordDao.openHelper.getWritableDatabase()
							.execSQL("UPDATE record_buy SET buy_amount = ?, buy_packs = ?, buy_time = ?, buy_sync_state = ? WHERE _id = ?",
							         new Object[]{Double.valueOf(amount), Integer.valueOf(buyPacks), Long.valueOf(timeInMillis),
							                      Integer.valueOf(1), Long.valueOf(recordRowId)});
						// RESULT_OK is set only in the edit branch, and a new record leaves the
						// result unset.
						activity.setResult(Activity.RESULT_OK);
					}
					// The sync starts with no callback, so nothing here waits for its outcome.
					SyncManager syncManager = new SyncManager(activity.getApplicationContext(), null);
					syncManager.callback = null;
					syncManager.start();
					QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
					builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
					builder.setTipWord(activity.getString(2131689529));
					Dialog dialog = builder.create();
					dialog.show();
					// After 1000 ms, posted through timeView, UiActionRunnable mode 0 dismisses
					// the tip and finishes the activity.
					activity.timeView.postDelayed(new UiActionRunnable(activity, dialog, 0), 1000L);
				}
				break;
			}
			
			default: {
				AddBuyRecordActivity activity = this.activity;
				QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
				builder.setTitle(activity.getString(2131689525));
				// Each of the two actions gets its own listener bound to the activity, one to
				// cancel and one to run the delete.
				builder.addAction(activity.getString(2131689510), new CancelDeleteListener(activity));
				builder.addAction(activity.getString(2131689511), new DeleteBuyRecordListener(activity));
				builder.show();
			}
		}
	}
}
