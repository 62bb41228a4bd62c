package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import smoke.SmokeResultCallback;
import sync.DataSync;

/**
 * Runs DataSync after the sync step and then hands off to the login refresh.
 */
public class LoginThenBindListener implements SmokeResultCallback
{
    public final UserLoginActivity activity;
    public final String username;

    public LoginThenBindListener(UserLoginActivity activity, String username)
    {
        this.activity = activity;
        this.username = username;
    }

    @Override
    public void onResult(boolean success, String result)
    {
        // Runs whatever the reported result; the field named username is passed where the
        // constructor receives a password.
        DataSync.sync(activity, username, new LoginRefreshListener(activity));
    }
}
