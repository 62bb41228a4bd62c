/*
 * Second link of the login sync chain: when the first sync reports back, it starts DataSync.sync
 * with the group update time saved at construction and hands that sync's result to
 * LoginRefreshListener.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import smoke.SmokeResultCallback;
import sync.DataSync;

public class LoginThenBindListener implements SmokeResultCallback
{
    public final UserLoginActivity activity;
    public final String groupUpdateTime;

    public LoginThenBindListener(UserLoginActivity activity, String groupUpdateTime)
    {
        this.activity = activity;
        this.groupUpdateTime = groupUpdateTime;
    }

    @Override
    public void onResult(boolean success, String result)
    {
        // Runs whatever the reported result.
        DataSync.sync(activity, groupUpdateTime, new LoginRefreshListener(activity));
    }
}
