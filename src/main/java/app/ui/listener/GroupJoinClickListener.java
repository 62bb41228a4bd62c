/*
 * Drives the two steps of joining a group, picked by mode. Mode 0 checks the group id from the
 * first page and asks the server for that group, passing the reply to GroupQueryCallback. Other
 * modes send the id and the password from the second page to the join endpoint through
 * GroupJoinFlowCallback. Both request paths disable the clicked view first and pass it along with
 * a loading dialog.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import cn.sollelor.yanyouji.ui.activity.GroupJoinActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import http.HttpRequest;

import widget.SnackbarHelper;

public final class GroupJoinClickListener implements View.OnClickListener {
	// for Lambda
	public final int mode;
	
	public final GroupJoinActivity activity;
	
	public GroupJoinClickListener(GroupJoinActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0: {
				GroupJoinActivity activity = this.activity;
				// Disabling the button blocks repeat clicks while a request runs. Here it is
				// re-enabled only on the empty-id path; otherwise the callback gets the view.
				view.setEnabled(false);
				EditText groupIdInput = (EditText) activity.pageViews.get(0).findViewById(2131230976);
				String groupId = groupIdInput.getText().toString();
				// An empty id sends no request.
				if (groupId.length() == 0) {
					SnackbarHelper.make(activity, activity.getString(2131689559), 1500, groupIdInput).show();
					view.setEnabled(true);
				} else {
					QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
					builder.setTipWord(activity.getString(2131689527));
					builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
					QMUITipDialog dialog = builder.create();
					dialog.show();
					HttpRequest request = new HttpRequest(activity, "https://app.example/api/group/getGroup.php");
					request.addParam("group_id", groupId);
					// The dialog, input and button go to the callback, so the reply can dismiss
					// the dialog and re-enable the button.
					request.send(new GroupQueryCallback(activity, dialog, groupIdInput, view));
				}
				break;
			}
			
			default: {
				GroupJoinActivity activity = this.activity;
				view.setEnabled(false);
				EditText groupIdInput = (EditText) activity.pageViews.get(0).findViewById(2131230976);
				EditText passwordInput = (EditText) activity.pageViews.get(1).findViewById(2131230993);
				QMUITipDialog.Builder builder = new QMUITipDialog.Builder(activity);
				builder.setTipWord(activity.getString(2131689527));
				builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
				QMUITipDialog dialog = builder.create();
				dialog.show();
				HttpRequest request = new HttpRequest(activity, "https://app.example/api/group/joinGroup.php");
				// The id is read again from the first page here, with no empty check.
				request.addParam("group_id", groupIdInput.getText().toString());
				request.addParam("group_password", passwordInput.getText().toString());
				request.send(new GroupJoinFlowCallback(activity, dialog, passwordInput, view, groupIdInput));
			}
		}
	}
}
