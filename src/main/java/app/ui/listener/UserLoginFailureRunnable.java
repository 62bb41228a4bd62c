/*
 * UI-thread steps for UserLoginCallback: mode 0 hides the loading dialog, and any other mode
 * re-enables the login button and shows a message from a string resource.
 */
package app.ui.listener;

import android.app.Activity;

import widget.SnackbarHelper;

public final class UserLoginFailureRunnable implements Runnable {
	// for Lambda
	public final int mode;
	
	public final UserLoginCallback owner;
	
	public UserLoginFailureRunnable(UserLoginCallback owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0:
				owner.activity.loadingDialog.dismiss();
				break;
			
			default: {
				UserLoginCallback owner = this.owner;
				owner.activity.loginButton.setEnabled(true);
				Activity activity = owner.activity;
				SnackbarHelper.make(activity, activity.getString(2131689581), 1500, owner.activity.loginButton).show();
			}
		}
	}
}
