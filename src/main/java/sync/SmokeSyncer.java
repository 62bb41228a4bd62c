/*
 * Two-way sync of one record table, driven by start. It gathers rows with pending changes into
 * sent. It skips the network when there are none and the stored sync time matches the server's;
 * otherwise it posts them with the last sync time. In one transaction, onSuccess then clears the
 * pending mark on rows still as they were sent and takes in the server's changed rows, and only
 * then saves the new sync time. The protected hooks pendingQuery, row, markSynced and apply hold
 * everything table-specific, so a subclass with other hooks, name and url syncs another table.
 */
package sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import data.AppDataStore;

import http.HttpCallback;
import http.HttpRequest;

import smoke.SmokeResultCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the daily smoke records: sends the rows not yet on the server (deleted ones too), takes
 * what changed there since the last sync, and marks the rows as synced.
 */
public class SmokeSyncer implements HttpCallback {
    public final Context context;
    public final String serverUpdateTime;
    /**
     * Prefixes the account key of the stored sync time; smoke gives smoke_sync_time.
     */
    public final String name;
    public final String url;
    public final AppDataStore account;
    public final AppDataStore records;
    /**
     * Set by the caller before start; while it is null, results are dropped.
     */
    public SmokeResultCallback callback;
    /**
     * The rows sent in this round, kept until the reply so markSynced can compare them.
     */
    public JSONArray sent = new JSONArray();

    /**
     * serverUpdateTime is the server's last change as login reports it, or null when unknown.
     */
    public SmokeSyncer(Context context, String serverUpdateTime) {
        this(context, serverUpdateTime, "smoke", "https://app.example/api/record/syncSmoke.php");
    }

    protected SmokeSyncer(Context context, String serverUpdateTime, String name, String url) {
        this.context = context;
        this.serverUpdateTime = serverUpdateTime;
        this.name = name;
        this.url = url;
        account = new AppDataStore(context, 2);
        records = new AppDataStore(context, 1);
    }

    public void start() {
        if (!account.isLoggedIn()) {
            // When not logged in, it reports failure with an empty message and sends nothing.
            finish(false, "");
            return;
        }
        Cursor cursor = records.openHelper.getReadableDatabase().rawQuery(pendingQuery(), null);
        try {
            while (cursor.moveToNext()) {
                sent.put(row(cursor));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        String lastTime = account.getString(name + "_sync_time", "0");
        // A null serverUpdateTime never equals the stored time, so that case always fetches.
        if (sent.length() == 0 && lastTime.equals(serverUpdateTime)) {
            finish(true, "");
            return;
        }
        HttpRequest request = new HttpRequest(context, url);
        // The array goes as its JSON text, through String.valueOf in addParam.
        request.addParam("records", sent);
        request.addParam("last_time", lastTime);
        request.send(this);
    }

    @Override
    public void onSuccess(JSONObject data) {
        SQLiteDatabase db = records.openHelper.getWritableDatabase();
        JSONArray changed = data.optJSONArray("records");
        db.beginTransaction();
        try {
            // a row changed again while it was on its way stays marked
            for (int i = 0; i < sent.length(); i++) {
                markSynced(db, sent.getJSONObject(i));
            }
            // Marking comes first, so rows just confirmed are back at state 0 and can take the
            // server's version. apply skips rows still at state 1.
            for (int i = 0; changed != null && i < changed.length(); i++) {
                apply(db, changed.getJSONObject(i));
            }
            db.setTransactionSuccessful();
        } catch (JSONException e) {
            // A malformed reply rolls back marks and changes alike and keeps the old sync time, so
            // the same rows go again next time.
            finish(false, e.getMessage());
            return;
        } finally {
            db.endTransaction();
        }
        account.putString(name + "_sync_time", data.optString("update_time", "0"));
        finish(true, "");
    }

    protected String pendingQuery() {
        return "SELECT * FROM record_smokes WHERE smokes_sync_state = 1";
    }

    protected JSONObject row(Cursor cursor) throws JSONException {
        return new JSONObject()
                .put("date", cursor.getInt(cursor.getColumnIndexOrThrow("smokes_date")))
                .put("number", cursor.getInt(cursor.getColumnIndexOrThrow("smokes_number")))
                .put("delete", cursor.getInt(cursor.getColumnIndexOrThrow("smokes_delete")));
    }

    protected void markSynced(SQLiteDatabase db, JSONObject row) throws JSONException {
        // Every value must match. A row edited after it was read, say number 5 sent and now 6,
        // keeps state 1 and is sent next round.
        db.execSQL("UPDATE record_smokes SET smokes_sync_state = 0 WHERE smokes_date = ? "
                        + "AND smokes_number = ? AND smokes_delete = ?",
                new Object[]{row.getInt("date"), row.getInt("number"), row.getInt("delete")});
    }

    /**
     * Takes a row from the server, unless the local row has changes not yet sent.
     */
    protected void apply(SQLiteDatabase db, JSONObject row) throws JSONException {
        Object[] args = {row.getInt("number"), row.getInt("delete"), row.getInt("date")};
        // The date is the primary key, so the insert only adds a row the device lacks, already at
        // state 0. args are ordered number, delete, date to fit both statements.
        db.execSQL("INSERT OR IGNORE INTO record_smokes (smokes_number, smokes_delete, smokes_date, "
                + "smokes_sync_state) VALUES (?, ?, ?, 0)", args);
        // Only a row at state 0 is overwritten, so local edits not yet sent win over the server's.
        db.execSQL("UPDATE record_smokes SET smokes_number = ?, smokes_delete = ? WHERE smokes_date = ? "
                + "AND smokes_sync_state = 0", args);
    }

    @Override
    public void onError(int code, String message) {
        finish(false, message);
    }

    public void finish(boolean success, String message) {
        if (callback != null) {
            callback.onResult(success, message);
        }
    }
}
