/*
 * First link of the login sync chain: on any result it starts a SyncManager from buyUpdateTime,
 * chaining LoginThenBindListener with groupUpdateTime, so the steps run in order SyncManager,
 * DataSync, then the login screen update.
 */
package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;

import smoke.SmokeResultCallback;
import sync.SyncManager;

public class LoginThenSyncListener implements SmokeResultCallback
{
    public final UserLoginActivity activity;
    public final String buyUpdateTime;
    public final String groupUpdateTime;

    public LoginThenSyncListener(UserLoginActivity activity, String buyUpdateTime, String groupUpdateTime)
    {
        this.activity = activity;
        this.buyUpdateTime = buyUpdateTime;
        this.groupUpdateTime = groupUpdateTime;
    }

    @Override
    public void onResult(boolean success, String result)
    {
        UserLoginActivity activity = this.activity;
        SyncManager manager = new SyncManager(activity, buyUpdateTime);
        // The callback is set before start, so the manager has its callback before it is started.
        manager.callback = new LoginThenBindListener(activity, groupUpdateTime);
        manager.start();
    }
}
