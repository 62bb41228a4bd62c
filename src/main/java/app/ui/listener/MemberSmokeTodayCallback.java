package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import smoke.SmokeResultCallback;

/**
 * Last link in the chain: once the data is ready, it renders the member list for today.
 */
public class MemberSmokeTodayCallback implements SmokeResultCallback {
    public final GroupDetailActivity activity;

    public MemberSmokeTodayCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String response) {
        if (success) {
            // This runs whether the data came from cache or from a fresh fetch.
            GroupDetailActivity.loadMembers(activity, "today");
        }
    }
}
