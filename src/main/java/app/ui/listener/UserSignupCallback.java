/*
 * Moves the signup reply onto the main thread: an error goes to UiActionRunnable with the message
 * and mode 10, and a success goes to UiTask with mode 6 carrying the username and password kept
 * from construction, since the response itself is not passed on.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserSignupActivity;

import http.HttpCallback;

import org.json.JSONObject;

public class UserSignupCallback implements HttpCallback
{
    public final UserSignupActivity activity;
    public final String username;
    public final String password;

    public UserSignupCallback(UserSignupActivity activity, String username, String password)
    {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onError(int code, String message)
    {
        activity.runOnUiThread(new UiActionRunnable(this, message, 10));
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        // The Object casts select the UiTask constructor taking (Object, String, Object, int)
        // among its overloads.
        activity.runOnUiThread(new UiTask((Object) this, username, (Object) password, 6));
    }
}
