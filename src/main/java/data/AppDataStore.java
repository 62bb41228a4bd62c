package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import format.DateFormatter;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Store 0 is the purchase input history, 1 the daily smoke records and 2 the signed-in account
 * (kept in SharedPreferences, with the last sync times).
 */
public class AppDataStore {
    public final Context context;
    public final DatabaseHelper openHelper;
    public final SharedPreferences account;

    public AppDataStore(Context context, int store) {
        this.context = context;
        openHelper = DatabaseHelper.of(context);
        account = context.getSharedPreferences("account", Context.MODE_PRIVATE);
    }

    /**
     * Days key by yyyyMMdd read as a number in the default time zone, so numeric order is day
     * order.
     */
    private static int dateKey(Calendar calendar) {
        return Integer.parseInt(DateFormatter.format(calendar.getTimeInMillis(), "yyyyMMdd"));
    }

    /**
     * The day's count, or null when the day has none.
     */
    public Integer getSmokeCount(Calendar calendar) {
        // A row marked deleted counts as no record, so the day reads as null.
        Cursor cursor = openHelper.getReadableDatabase().rawQuery(
                "SELECT smokes_number FROM record_smokes WHERE smokes_delete = 0 AND smokes_date = ?",
                new String[]{String.valueOf(dateKey(calendar))});
        Integer count = cursor.moveToNext() ? cursor.getInt(0) : null;
        cursor.close();
        return count;
    }

    /**
     * Writes the day's count and marks it as not yet on the server.
     */
    public void addRecord(Calendar calendar, int count) {
        // smokes_date is the key, so this replaces the day's row, undoing a deletion, and leaves
        // it for SmokeSyncer to send.
        openHelper.getWritableDatabase().execSQL("INSERT OR REPLACE INTO record_smokes "
                        + "(smokes_date, smokes_number, smokes_delete, smokes_sync_state) VALUES (?, ?, 0, 1)",
                new Object[]{dateKey(calendar), count});
    }

    public void updateSmokes(Calendar calendar, int count) {
        addRecord(calendar, count);
    }

    public boolean isLoggedIn() {
        return getString("token", "").length() > 0;
    }

    public String getString(String key, String defValue) {
        return account.getString(key, defValue);
    }

    public void putString(String key, String value) {
        account.edit().putString(key, value).commit();
    }

    public String getAvatar() {
        return getString("avatar_url", "");
    }

    /**
     * The nickname as set; empty when the user has none.
     */
    public String getName() {
        return getString("nice_name", "");
    }

    /**
     * The name to show: the nickname, or the username when there is none.
     */
    public String getNickname() {
        String name = getName();
        return name.length() > 0 ? name : getString("username", "");
    }

    public void setSex(int sex) {
        putString("sex", String.valueOf(sex));
    }

    /**
     * Keeps the account fields that login answers.
     */
    public void saveUser(JSONObject user) {
        // optString gives "" for a missing key, so a reply without a token leaves the user signed
        // out; sex falls back to "0".
        account.edit()
                .putString("uid", user.optString("uid"))
                .putString("token", user.optString("token"))
                .putString("username", user.optString("username"))
                .putString("nice_name", user.optString("nicename"))
                .putString("sex", user.optString("sex", "0"))
                .putString("avatar_url", user.optString("avatarUrl"))
                .commit();
    }

    /**
     * This also drops the sync times saved here, so later syncs start over from "0".
     */
    public void clear() {
        account.edit().clear().commit();
    }
}
