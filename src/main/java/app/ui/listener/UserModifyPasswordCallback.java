/*
 * Moves the password change reply onto the main thread: an error goes to UiTask with the message,
 * the view and mode 5, and a success goes to ActivityTaskRunnable with action 0, which shows a
 * toast and finishes the activity.
 */
package app.ui.listener;

import android.view.View;

import cn.sollelor.yanyouji.ui.activity.UserModifyPasswordActivity;

import http.HttpCallback;

import org.json.JSONObject;

public class UserModifyPasswordCallback implements HttpCallback
{
    public final UserModifyPasswordActivity activity;
    public final View view;

    public UserModifyPasswordCallback(UserModifyPasswordActivity activity, View view)
    {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(int code, String message)
    {
        activity.runOnUiThread(new UiTask(this, message, view, 5));
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        activity.runOnUiThread(new ActivityTaskRunnable(this, 0));
    }
}
