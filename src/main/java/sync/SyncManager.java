/*
 * Applies SmokeSyncer's flow to record_buy under the name buy, so its time is kept as
 * buy_sync_time. Rows are matched by buy_record_id. A deletion travels as a flag until the server
 * has been sent it, and then the row is removed locally.
 */
package sync;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Syncs the purchase records the way SmokeSyncer syncs the smoke records, keyed by record id.
 */
public class SyncManager extends SmokeSyncer {
    public SyncManager(Context context, String serverUpdateTime) {
        super(context, serverUpdateTime, "buy", "https://app.example/api/record/syncBuy.php");
    }

    /**
     * A deleted purchase waits here until the server has its deletion; then it goes.
     */
    @Override
    protected String pendingQuery() {
        // A row flagged deleted is picked up whatever its sync state, so it is sent on every round
        // until markSynced removes it.
        return "SELECT * FROM record_buy WHERE buy_sync_state = 1 OR buy_delete = 1";
    }

    @Override
    protected JSONObject row(Cursor cursor) throws JSONException {
        return new JSONObject()
                .put("id", cursor.getString(cursor.getColumnIndexOrThrow("buy_record_id")))
                .put("amount", cursor.getDouble(cursor.getColumnIndexOrThrow("buy_amount")))
                .put("packs", cursor.getInt(cursor.getColumnIndexOrThrow("buy_packs")))
                .put("time", cursor.getLong(cursor.getColumnIndexOrThrow("buy_time")))
                .put("delete", cursor.getInt(cursor.getColumnIndexOrThrow("buy_delete")));
    }

    @Override
    protected void markSynced(SQLiteDatabase db, JSONObject row) throws JSONException {
        // Once sent, a deleted row is removed, but only while its buy_delete is still 1.
        if (row.getInt("delete") == 1) {
            db.execSQL("DELETE FROM record_buy WHERE buy_record_id = ? AND buy_delete = 1", new Object[]{row.getString("id")});
            return;
        }
        // As in SmokeSyncer, every field must match, so a purchase edited in flight stays pending.
        db.execSQL("UPDATE record_buy SET buy_sync_state = 0 WHERE buy_record_id = ? AND buy_amount = ? "
                        + "AND buy_packs = ? AND buy_time = ? AND buy_delete = ?",
                new Object[]{row.getString("id"), row.getDouble("amount"), row.getInt("packs"),
                        row.getLong("time"), row.getInt("delete")});
    }

    @Override
    protected void apply(SQLiteDatabase db, JSONObject row) throws JSONException {
        Object[] args = {row.getDouble("amount"), row.getInt("packs"), row.getLong("time"), row.getInt("delete"),
                row.getString("id")};
        // A deletion for a purchase the device lacks adds nothing.
        if (row.getInt("delete") == 0) {
            db.execSQL("INSERT OR IGNORE INTO record_buy (buy_amount, buy_packs, buy_time, buy_delete, buy_record_id, "
                    + "buy_sync_state) VALUES (?, ?, ?, ?, ?, 0)", args);
        }
        // On a clean local row, a server deletion sets buy_delete = 1. pendingQuery then picks the
        // row up next round, and markSynced removes it.
        db.execSQL("UPDATE record_buy SET buy_amount = ?, buy_packs = ?, buy_time = ?, buy_delete = ? "
                + "WHERE buy_record_id = ? AND buy_sync_state = 0", args);
    }
}
