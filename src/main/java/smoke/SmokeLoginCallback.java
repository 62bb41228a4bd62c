/*
 * Writes one day's per-member counts from a server reply into group_members and stamps the group's
 * fetch time, then reports to the next SmokeResultCallback. The day string, today or yday, is
 * spliced into the column names. It picks member_smoke_today and group_today_update_time or their
 * yday twins. All the updates run in one transaction, so a malformed reply leaves no count
 * changed.
 */
package smoke;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import data.CacheDatabase;

import http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes the members' counts for today from getMemberSmoke into the member cache and notes when
 * they were fetched, then hands on to the next step.
 */
public class SmokeLoginCallback implements HttpCallback {
    public final SmokeResultCallback next;
    public final long groupId;
    public final CacheDatabase database;
    public final String day;

    public SmokeLoginCallback(SmokeResultCallback next, Activity activity, long groupId, CacheDatabase database) {
        this(next, activity, groupId, database, "today");
    }

    protected SmokeLoginCallback(SmokeResultCallback next, Activity activity, long groupId, CacheDatabase database,
                                 String day) {
        this.next = next;
        this.groupId = groupId;
        this.database = database;
        this.day = day;
    }

    @Override
    public void onSuccess(JSONObject data) {
        SQLiteDatabase db = database.openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray members = data.getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                // An UPDATE only, so a uid with no cached member row is skipped rather than added.
                db.execSQL("UPDATE group_members SET member_smoke_" + day + " = ? WHERE member_group_id = ? "
                        + "AND member_uid = ?", new Object[]{member.getInt("count"), groupId, member.getLong("uid")});
            }
            // Stamped with the device clock, even when the reply lists no members.
            db.execSQL("UPDATE groups SET group_" + day + "_update_time = ? WHERE group_id = ?",
                    new Object[]{System.currentTimeMillis(), groupId});
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // This runs before the finally block, so next hears of the failure while the
            // transaction, which then rolls back, is still open.
            next.onResult(false, e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        next.onResult(true, "");
    }

    @Override
    public void onError(int code, String message) {
        next.onResult(false, message);
    }
}
