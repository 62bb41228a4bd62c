/*
 * Reads and removes cached groups, checks purchase record ids and keeps boolean settings. It works
 * over the SQLite helper that DatabaseHelper.of shares, plus a private SharedPreferences file
 * named settings. Each query opens and closes its own cursor, so no database state is held between
 * calls.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.CacheEntry;

/**
 * Store 0 is the cached groups, 1 their members, 2 the purchase records and 3 the settings (kept in
 * SharedPreferences).
 */
public class CacheDatabase {
    public final Context context;
    /**
     * Taken from DatabaseHelper.of, so it is the same helper, and the same connection, that other
     * stores get for the same application context.
     */
    public final DatabaseHelper openHelper;

    public CacheDatabase(Context context, int store) {
        this.context = context;
        openHelper = DatabaseHelper.of(context);
    }

    /**
     * The cached group, or null when it isn't cached.
     */
    public CacheEntry findGroup(long groupId) {
        // The id is passed as a bound string argument. group_id is the primary key, so at most one
        // row comes back, which moveToNext below either reads or finds missing.
        Cursor cursor = openHelper.getReadableDatabase().rawQuery("SELECT * FROM groups WHERE group_id = ?",
                new String[]{String.valueOf(groupId)});
        CacheEntry group = null;
        if (cursor.moveToNext()) {
            group = new CacheEntry();
            group.id = cursor.getLong(cursor.getColumnIndexOrThrow("group_id"));
            group.name = cursor.getString(cursor.getColumnIndexOrThrow("group_name"));
            group.avatarUrl = cursor.getString(cursor.getColumnIndexOrThrow("group_avatar"));
            group.desc = cursor.getString(cursor.getColumnIndexOrThrow("group_desc"));
            group.password = cursor.getString(cursor.getColumnIndexOrThrow("group_password"));
            group.manageUid = cursor.getLong(cursor.getColumnIndexOrThrow("group_manage_uid"));
            group.memberCount = cursor.getInt(cursor.getColumnIndexOrThrow("group_member_num"));
            // Both version columns default to 0, so a group row inserted with only its id reads 0
            // into these two fields.
            group.totalMembers = cursor.getLong(cursor.getColumnIndexOrThrow("group_member_version_server"));
            group.syncedMembers = cursor.getLong(cursor.getColumnIndexOrThrow("group_member_version_local"));
            group.todayUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("group_today_update_time"));
            group.ydayUpdateTime = cursor.getLong(cursor.getColumnIndexOrThrow("group_yday_update_time"));
        }
        cursor.close();
        return group;
    }

    /**
     * Removes the cached group and its members.
     */
    public void deleteGroup(long groupId) {
        // Both deletes run on the shared writable connection, so inside a caller's open
        // transaction on this thread they commit or roll back with it. An id that isn't cached
        // deletes nothing.
        SQLiteDatabase db = openHelper.getWritableDatabase();
        db.execSQL("DELETE FROM groups WHERE group_id = ?", new Object[]{groupId});
        db.execSQL("DELETE FROM group_members WHERE member_group_id = ?", new Object[]{groupId});
    }

    public boolean hasBuyRecordId(String recordId) {
        Cursor cursor = openHelper.getReadableDatabase().rawQuery(
                "SELECT _id FROM record_buy WHERE buy_record_id = ?", new String[]{recordId});
        // True when any purchase row already uses the id, whether or not it is flagged deleted.
        // buy_record_id is UNIQUE in the schema, so a taken id can't be stored twice.
        boolean taken = cursor.moveToNext();
        cursor.close();
        return taken;
    }

    private SharedPreferences settings() {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public boolean getPreferenceBoolean(String key, boolean defValue) {
        return settings().getBoolean(key, defValue);
    }

    public void putPreferenceBoolean(String key, boolean value) {
        // commit writes synchronously and waits for the result, unlike apply.
        settings().edit().putBoolean(key, value).commit();
    }
}
