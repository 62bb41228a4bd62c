/*
 * Last link of the login sync chain: posts UserLoginRunnable with mode 2 to the main thread. The
 * success flag and result are ignored, so it runs after failed and successful syncs alike.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import smoke.SmokeResultCallback;

public class LoginRefreshListener implements SmokeResultCallback
{
    public final UserLoginActivity activity;

    public LoginRefreshListener(UserLoginActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String result)
    {
        UserLoginActivity activity = this.activity;
        activity.runOnUiThread(new UserLoginRunnable(activity, 2));
    }
}
