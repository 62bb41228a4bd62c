/*
 * Replaces a group's cached member list with the list the server sends, then reports the outcome
 * to the next callback. The delete, the inserts and the group-row update happen in one
 * transaction, so the cache keeps either the old list or the whole new one. It sets the local and
 * server member versions to the version sent. It also sets both day update times to 0, so the day
 * counts are fetched again.
 */
package callback;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;

import data.CacheDatabase;

import http.HttpCallback;

import model.CacheEntry;

import smoke.SmokeResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replaces a group's cached members with the server's list; the cached member version becomes the
 * server's, and the day counts are fetched anew for the new list.
 */
public class MemberSyncCallback implements HttpCallback {
    public final SmokeResultCallback next;
    public final long groupId;
    public final CacheDatabase database;

    public MemberSyncCallback(SmokeResultCallback next, Activity activity, long groupId, CacheDatabase database,
                              CacheEntry group) {
        this.next = next;
        this.groupId = groupId;
        this.database = database;
    }

    @Override
    public void onSuccess(JSONObject data) {
        SQLiteDatabase db = database.openHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            JSONArray members = data.getJSONArray("members");
            // Every old member row for this group is deleted before the new ones go in, so members
            // who left do not linger.
            db.execSQL("DELETE FROM group_members WHERE member_group_id = ?", new Object[]{groupId});
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                db.execSQL("INSERT INTO group_members (member_group_id, member_uid, member_nickname, member_avatar, "
                                + "member_sex) VALUES (?, ?, ?, ?, ?)",
                        new Object[]{groupId, member.getLong("uid"), member.getString("nickname"),
                                member.getString("avatar"), member.getInt("sex")});
            }
            // A missing member_version throws here, after the inserts, and the transaction is
            // rolled back.
            long version = data.getLong("member_version");
            // The member count is the length of the list sent, for example 5 members gives a
            // group_member_num of 5.
            db.execSQL("UPDATE groups SET group_member_version_local = ?, group_member_version_server = ?, "
                            + "group_member_num = ?, group_today_update_time = 0, group_yday_update_time = 0 "
                            + "WHERE group_id = ?",
                    new Object[]{version, version, members.length(), groupId});
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // On malformed JSON the failure is reported first. The finally block then ends the
            // transaction without marking it successful, so the delete and inserts are rolled
            // back.
            next.onResult(false, e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        // Success is reported only after the transaction has ended and its changes are committed.
        next.onResult(true, "");
    }

    @Override
    public void onError(int code, String message) {
        next.onResult(false, message);
    }
}
