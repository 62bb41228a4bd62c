/*
 * Brings the local groups table in line with the server's list of the user's groups. sync makes no
 * request when the user isn't logged in or when the stored group_sync_time already equals the time
 * the server reported; otherwise this object becomes the request's callback. onSuccess upserts
 * every listed group and deletes every cached group the list omits, with its members. Only after
 * the transaction commits does it save the new sync time. When a request was made, the result
 * reaches the SmokeResultCallback from the HTTP thread.
 */
package sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.AppDataStore;
import data.CacheDatabase;

import http.HttpCallback;
import http.HttpRequest;

import smoke.SmokeResultCallback;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the groups that the user belongs to into the group cache; groups the user has left are
 * dropped with their members.
 */
public class DataSync implements HttpCallback {
    public final Context context;
    public final AppDataStore account;
    public final SmokeResultCallback callback;

    public DataSync(Context context, SmokeResultCallback callback) {
        this.context = context;
        this.callback = callback;
        account = new AppDataStore(context, 2);
    }

    /**
     * serverUpdateTime is the server's last group change as login or a join reports it; when the
     * cache already holds it, nothing is fetched.
     */
    public static void sync(Context context, String serverUpdateTime, SmokeResultCallback callback) {
        DataSync sync = new DataSync(context, callback);
        if (!sync.account.isLoggedIn()) {
            // When not logged in, it reports failure with an empty message.
            callback.onResult(false, "");
        } else if (sync.account.getString("group_sync_time", "0").equals(serverUpdateTime)) {
            // The stored time defaults to 0, and a null serverUpdateTime never matches it, so that
            // case always fetches.
            callback.onResult(true, "");
        } else {
            new HttpRequest(context, "https://app.example/api/group/getUserGroups.php").send(sync);
        }
    }

    @Override
    public void onSuccess(JSONObject data) {
        CacheDatabase cache = new CacheDatabase(context, 0);
        SQLiteDatabase db = cache.openHelper.getWritableDatabase();
        JSONArray groups = data.optJSONArray("groups");
        // Starts as every cached group id. Each id in the reply is removed, and whatever remains
        // is a group the user has left.
        Set<Long> left = new HashSet<>();
        Cursor cursor = db.rawQuery("SELECT group_id FROM groups", null);
        while (cursor.moveToNext()) {
            left.add(cursor.getLong(0));
        }
        cursor.close();
        db.beginTransaction();
        try {
            // A reply without a groups array counts as an empty list, so every cached group is
            // then deleted.
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.getJSONObject(i);
                long id = group.getLong("group_id");
                left.remove(id);
                // Insert-then-update keeps the row's local columns, such as
                // group_member_version_local and the update times, which a REPLACE would reset to
                // their defaults.
                db.execSQL("INSERT OR IGNORE INTO groups (group_id) VALUES (?)", new Object[]{id});
                db.execSQL("UPDATE groups SET group_name = ?, group_avatar = ?, group_desc = ?, group_password = ?, "
                                + "group_manage_uid = ?, group_member_num = ?, group_member_version_server = ? "
                                + "WHERE group_id = ?",
                        new Object[]{group.getString("group_name"), group.getString("group_avatar"),
                                group.getString("group_desc"), group.getString("group_password"),
                                group.getLong("group_manage_uid"), group.getInt("group_member_num"),
                                group.getLong("group_member_version"), id});
            }
            for (long id : left) {
                // deleteGroup works through the same shared connection, so these deletes belong to
                // this transaction and roll back with it.
                cache.deleteGroup(id);
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // On a malformed group nothing is kept and group_sync_time stays old, so the next sync
            // fetches again.
            callback.onResult(false, e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        // A reply without update_time stores 0.
        account.putString("group_sync_time", data.optString("update_time", "0"));
        callback.onResult(true, "");
    }

    @Override
    public void onError(int code, String message) {
        callback.onResult(false, message);
    }
}
