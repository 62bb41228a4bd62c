/*
 * Passes yday as the day, so replies fill member_smoke_yday and group_yday_update_time; everything
 * else is inherited unchanged.
 */
package smoke;

import android.app.Activity;

import data.CacheDatabase;

/**
 * As SmokeLoginCallback, for yesterday's counts.
 */
public class SmokeYesterdayCallback extends SmokeLoginCallback {
    public SmokeYesterdayCallback(SmokeResultCallback next, Activity activity, long groupId, CacheDatabase database) {
        super(next, activity, groupId, database, "yday");
    }
}
