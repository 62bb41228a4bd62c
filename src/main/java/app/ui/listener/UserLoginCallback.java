/*
 * Handles the login reply. On success it hides the loading dialog, saves the user and starts a
 * sync with the three update times from the reply. On error it passes the message to
 * UiActionRunnable mode 9. All UI work goes through runOnUiThread.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginCallback implements HttpCallback {
	// for Lambda
	public final UserLoginActivity activity;
	
	@Override
	public void onSuccess(JSONObject object) {
		// The dialog is dismissed before parsing, so it closes even if parsing fails.
		activity.runOnUiThread(new UserLoginFailureRunnable(this, 0));
		try {
			// If an update-time key is missing, getString throws after saveUser has already run,
			// and mode 1 re-enables the login button with a message.
			activity.account.saveUser(object);
			
			UserLoginActivity
				.startSync(activity, object.getString("smoke_update_time"), object.getString("buy_update_time"),
				           object.getString("group_update_time"));
			
		} catch (JSONException e) {
			activity.runOnUiThread(new UserLoginFailureRunnable(this, 1));
			e.printStackTrace();
		}
	}
	
	public UserLoginCallback(UserLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int status, String message) {
		activity.runOnUiThread(new UiActionRunnable(this, message, 9));
	}
}
