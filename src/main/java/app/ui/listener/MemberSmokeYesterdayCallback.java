package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import data.CacheDatabase;
import http.HttpRequest;
import model.CacheEntry;
import smoke.SmokeResultCallback;
import smoke.SmokeYesterdayCallback;
import format.DateFormatter;

import java.util.Calendar;

public class MemberSmokeYesterdayCallback implements SmokeResultCallback {

    public final GroupDetailActivity activity;

    public MemberSmokeYesterdayCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String response) {
        if (success) {
            long groupId = activity.group.id;
            SmokeResultCallback next = new MemberSmokeTodayCallback(activity);
            CacheDatabase database = new CacheDatabase(activity, 0);
            // Freshness is judged by ydayUpdateTime, the time yesterday's data was last fetched,
            // not by the day the data covers.
            CacheEntry entry = database.findGroup(groupId);
            Calendar now = Calendar.getInstance();
            // data fetched today less than 30 minutes ago is reused
            if (DateFormatter.format(now.getTimeInMillis(), "yyyy-MM-dd").equals(
                    DateFormatter.format(entry.ydayUpdateTime, "yyyy-MM-dd"))
                    && now.getTimeInMillis() - entry.ydayUpdateTime < 1800000L) {
                // Example: yesterday's data fetched at 10:00 today and checked at 10:20 is
                // 1,200,000 ms old, under 1,800,000, so it is reused.
                next.onResult(true, "");
            } else {
                HttpRequest request = new HttpRequest(activity, "https://backend.example/app/api/group/getMemberSmoke.php");
                request.addParam("group_id", groupId);
                request.addParam("date", "yday");
                // The fetch uses SmokeYesterdayCallback with the same next step, group id and
                // database.
                request.send(new SmokeYesterdayCallback(next, activity, groupId, database));
            }
        }

    }
}
