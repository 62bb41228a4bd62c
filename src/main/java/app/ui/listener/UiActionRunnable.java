/*
 * Runs one of eleven small UI follow-ups posted from callbacks or delayed posts, picked by mode,
 * with first and second cast to that mode's owner and payload types. The actions dismiss tip
 * dialogs and finish screens, load an avatar file, store a layout height, set a member adapter,
 * remove a left group, save changed profile fields, and show messages next to login, signup or
 * profile views. Each mode must get matching argument types, or the casts in run throw.
 */
package app.ui.listener;

import android.app.Activity;
import android.widget.LinearLayout;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;
import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;
import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;
import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;
import cn.sollelor.yanyouji.ui.activity.UserSignupActivity;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import adapter.GroupMemberAdapter;

import widget.SnackbarHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UiActionRunnable implements Runnable {
	// for Lambda
	public final int mode;
	/**
	 * The owner object for the mode; second holds its payload.
	 */
	public final Object first;
	public final Object second;
	
	public UiActionRunnable(Object first, Object second, int mode) {
		this.mode = mode;
		this.first = first;
		this.second = second;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0: {
				AddBuyRecordActivity owner = (AddBuyRecordActivity) first;
				QMUITipDialog payload = (QMUITipDialog) second;
				payload.dismiss();
				owner.finish();
				break;
			}
			
			case 1: {
				AddSmokeRecordActivity owner = (AddSmokeRecordActivity) first;
				QMUITipDialog payload = (QMUITipDialog) second;
				payload.dismiss();
				owner.finish();
				break;
			}
			
			case 2: {
				AvatarUploadCallback owner = (AvatarUploadCallback) first;
				File payload = (File) second;
				// Glide loads the local file into the avatar view and shows a placeholder drawable
				// until the image is ready.
				Glide.with(owner.activity).load(payload).placeholder(2131165302).into(owner.activity.avatarView);
				break;
			}
			
			case 3: {
				GroupDetailActivity owner = (GroupDetailActivity) first;
				LinearLayout payload = (LinearLayout) second;
				// getHeight returns zero until the layout has been measured, so this has to run
				// after layout.
				owner.tabIndex = payload.getHeight();
				break;
			}
			
			case 4: {
				GroupDetailActivity owner = (GroupDetailActivity) first;
				GroupMemberAdapter payload = (GroupMemberAdapter) second;
				owner.memberList.setAdapter(payload);
				break;
			}
			
			case 5: {
				GroupQuitCallback owner = (GroupQuitCallback) first;
				QMUITipDialog payload = (QMUITipDialog) second;
				payload.dismiss();
				GroupDetailActivity activity = owner.activity;
				// The group is removed from the local store before the detail screen closes.
				activity.groupDao.deleteGroup(activity.group.id);
				owner.activity.finish();
				break;
			}
			
			case 6: {
				CloseRequestCallback owner = (CloseRequestCallback) first;
				QMUITipDialog payload = (QMUITipDialog) second;
				payload.dismiss();
				// The caller receives RESULT_OK before the screen finishes.
				owner.activity.setResult(Activity.RESULT_OK);
				owner.activity.finish();
				break;
			}
			
			case 7: {
				UserInfoActivity.ModifyInfoCallback owner = (UserInfoActivity.ModifyInfoCallback) first;
				JSONObject payload = (JSONObject) second;
				try {
					// Only fields present in the reply are saved: nicename is stored as nice_name,
					// avatarUrl as avatar_url, and sex through setSex, then the screen refreshes.
					if (payload.has("nicename")) {
						owner.activity.account.putString("nice_name", payload.getString("nicename"));
					}
					if (payload.has("sex")) {
						owner.activity.account.setSex(payload.getInt("sex"));
					}
					if (payload.has("avatarUrl")) {
						owner.activity.account.putString("avatar_url", payload.getString("avatarUrl"));
					}
					UserInfoActivity activity = owner.activity;
					activity.refresh();
				} catch (JSONException e) {
					// A value of the wrong type stops the remaining updates and skips the refresh.
					e.printStackTrace();
				}
				break;
			}
			
			case 8: {
				UserInfoActivity.ModifyInfoCallback owner = (UserInfoActivity.ModifyInfoCallback) first;
				String payload = (String) second;
				UserInfoActivity activity = owner.activity;
				SnackbarHelper.make(activity, payload, 1500, activity.contentView).show();
				break;
			}
			
			case 9: {
				UserLoginCallback owner = (UserLoginCallback) first;
				String payload = (String) second;
				// A login failure re-enables the button and dismisses the loading dialog before
				// showing the server message.
				owner.activity.loginButton.setEnabled(true);
				owner.activity.loadingDialog.dismiss();
				UserLoginActivity activity = owner.activity;
				SnackbarHelper.make(activity, payload, 1500, activity.loginButton).show();
				break;
			}
			
			default: {
				UserSignupCallback owner = (UserSignupCallback) first;
				String payload = (String) second;
				// A signup failure re-enables the button, but no dialog is dismissed here.
				owner.activity.signupButton.setEnabled(true);
				UserSignupActivity activity = owner.activity;
				SnackbarHelper.make(activity, payload, 1500, activity.signupButton).show();
			}
		}
	}
}
