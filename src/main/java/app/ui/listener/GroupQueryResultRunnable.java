/*
 * Applies a group server reply on the UI thread, and the mode decides which reply and callback are
 * handled. Mode 0 reads a group list from a JSON payload. An empty list shows a not-found message,
 * a group with room opens its preview, and a full group or bad JSON shows a message. Modes 1 and 2
 * show a message string from the query or join callback. Every mode dismisses the loading dialog
 * and re-enables the clicked view.
 */
package app.ui.listener;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import cn.sollelor.yanyouji.ui.activity.GroupJoinActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import widget.SnackbarHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupQueryResultRunnable implements Runnable {
	// for Lambda
	public final int mode;
	public final Object target;
	public final QMUITipDialog dialog;
	
	public final View view;
	/**
	 * Holds a JSONObject in mode 0 and a message String otherwise; the wrong type makes the cast
	 * in run fail.
	 */
	public final Object payload;
	public final EditText editText;
	
	/**
	 * This constructor takes a String payload and fits modes 1 and 2; mode 0 uses the constructor
	 * below.
	 */
	public GroupQueryResultRunnable(Object target, QMUITipDialog dialog, String payload,
	                                EditText editText, View view, int mode) {
		this.mode = mode;
		this.target = target;
		this.dialog = dialog;
		this.payload = payload;
		this.editText = editText;
		this.view = view;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0: {
				GroupQueryCallback target = (GroupQueryCallback) this.target;
				QMUITipDialog dialog = this.dialog;
				View view = this.view;
				JSONObject payload = (JSONObject) this.payload;
				EditText editText = this.editText;
				dialog.dismiss();
				view.setEnabled(true);
				try {
					// A missing "group" key, or one that is not an array, throws JSONException and
					// shows the error message.
					JSONArray groups = payload.getJSONArray("group");
					SnackbarHelper snackbar;
					if (groups.length() == 0) {
						Activity activity = target.activity;
						snackbar = SnackbarHelper.make(activity, activity.getString(2131689557), 1500, editText);
					} else {
						// a group takes at most 50 members
						if (groups.getJSONObject(0).getInt("member_num") < 50) {
							// Reached only when the first group has under 50 members, such as 49;
							// with 50 or more a message is shown instead. Returning skips the
							// snackbar below.
							GroupJoinActivity.showGroupPreview(target.activity, groups.getJSONObject(0));
							return;
						}
						Activity activity = target.activity;
						snackbar = SnackbarHelper.make(activity, activity.getString(2131689553), 1500, view);
					}
					snackbar.show();
				} catch (JSONException e) {
					Activity activity = target.activity;
					SnackbarHelper.make(activity, activity.getString(2131689554), 1500, view).show();
					e.printStackTrace();
				}
				break;
			}
			
			case 1: {
				GroupQueryCallback target = (GroupQueryCallback) this.target;
				QMUITipDialog dialog = this.dialog;
				String payload = (String) this.payload;
				EditText editText = this.editText;
				View view = this.view;
				dialog.dismiss();
				SnackbarHelper.make(target.activity, payload, 1500, editText).show();
				view.setEnabled(true);
				break;
			}
			
			default: {
				GroupJoinFlowCallback target = (GroupJoinFlowCallback) this.target;
				QMUITipDialog dialog = this.dialog;
				String payload = (String) this.payload;
				EditText editText = this.editText;
				View view = this.view;
				dialog.dismiss();
				SnackbarHelper.make(target.activity, payload, 1500, editText).show();
				view.setEnabled(true);
			}
		}
	}
	
	/**
	 * Mode 0 constructor for a parsed JSON reply; its argument order differs from the general
	 * constructor.
	 */
	public GroupQueryResultRunnable(GroupQueryCallback target, QMUITipDialog dialog,
	                                View view, JSONObject payload, EditText editText) {
		mode = 0;
		this.target = target;
		this.dialog = dialog;
		this.view = view;
		this.payload = payload;
		this.editText = editText;
	}
}
