package app.ui.listener;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import data.CacheDatabase;
import http.HttpRequest;
import model.CacheEntry;
import smoke.SmokeLoginCallback;
import smoke.SmokeResultCallback;
import format.DateFormatter;

import java.util.Calendar;

public class MemberSmokeCheckCallback implements SmokeResultCallback {
    public final GroupDetailActivity activity;

    public MemberSmokeCheckCallback(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, String response) {
        // A false result ends the chain here with nothing loaded.
        if (success) {
            final String dateKey = "today";
            long groupId = activity.group.id;
            SmokeResultCallback next = new MemberSmokeYesterdayCallback(activity);
            CacheDatabase database = new CacheDatabase(activity, 0);
            CacheEntry entry = database.findGroup(groupId);
            Calendar now = Calendar.getInstance();
            // data fetched today less than 10 minutes ago is reused
            if (DateFormatter.format(now.getTimeInMillis(), "yyyy-MM-dd").equals(DateFormatter.format(entry.todayUpdateTime, "yyyy-MM-dd")) && now.getTimeInMillis() - entry.todayUpdateTime < 600000L) {
                // On a cache hit the next step runs at once on the current thread with an empty
                // response.
                next.onResult(true, "");
            } else {
                HttpRequest request = new HttpRequest(activity, "https://backend.example/app/api/group/getMemberSmoke.php");
                request.addParam("group_id", groupId);
                request.addParam("date", dateKey);
                // SmokeLoginCallback receives the next step, the group id and the same database.
                request.send(new SmokeLoginCallback(next, activity, groupId, database));
            }
        }
    }
}
