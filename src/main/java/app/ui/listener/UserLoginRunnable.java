/*
 * UI-thread steps for the login screen, chosen by mode: modes 0 and 1 both show the loading
 * dialog, and any other mode dismisses it, sets RESULT_OK and finishes the screen.
 */
package app.ui.listener;

import android.app.Activity;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

public final class UserLoginRunnable implements Runnable {
	// for Lambda
	public final int mode;
	
	public final UserLoginActivity activity;
	
	public UserLoginRunnable(UserLoginActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
	
	@Override
	public void run() {
		switch (mode) {
			case 0:
				activity.loadingDialog.show();
				break;
			
			case 1:
				activity.loadingDialog.show();
				break;
			
			default: {
				UserLoginActivity activity = this.activity;
				activity.loadingDialog.dismiss();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}
}
