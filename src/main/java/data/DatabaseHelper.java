package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database: purchases and their input history, daily smoke counts, and the
 * cached groups with their members. A sync state of 1 marks a row not yet on the server.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper shared;
    private final Context app;

    public DatabaseHelper(Context context) {
        // The application context means the shared helper never holds an Activity.
        super(context.getApplicationContext(), "app.db", null, 1);
        app = context.getApplicationContext();
    }

    /**
     * The app's one open helper, which the stores share, so that they share its connection.
     */
    public static synchronized DatabaseHelper of(Context context) {
        // A new helper is made only when the application context differs from the held one's.
        if (shared == null || shared.app != context.getApplicationContext()) {
            shared = new DatabaseHelper(context);
        }
        return shared;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // buy_record_id is the key that purchases sync by; a deleted row stays with buy_delete 1
        // until its deletion is synced.
        db.execSQL("CREATE TABLE record_buy (_id INTEGER PRIMARY KEY AUTOINCREMENT, buy_record_id TEXT UNIQUE, "
                + "buy_amount REAL, buy_packs INTEGER, buy_time INTEGER, buy_delete INTEGER DEFAULT 0, "
                + "buy_sync_state INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE buy_input_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, input_amount REAL, "
                + "input_packs INTEGER, input_last_time INTEGER)");
        // One row per day, keyed by the yyyyMMdd number from AppDataStore.
        db.execSQL("CREATE TABLE record_smokes (smokes_date INTEGER PRIMARY KEY, smokes_number INTEGER, "
                + "smokes_delete INTEGER DEFAULT 0, smokes_sync_state INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE groups (group_id INTEGER PRIMARY KEY, group_name TEXT, group_avatar TEXT, "
                + "group_desc TEXT, group_password TEXT, group_manage_uid INTEGER, group_member_num INTEGER, "
                + "group_member_version_server INTEGER DEFAULT 0, group_member_version_local INTEGER DEFAULT 0, "
                + "group_today_update_time INTEGER DEFAULT 0, group_yday_update_time INTEGER DEFAULT 0)");
        // There is no key here: member rows are found by group id and uid together.
        db.execSQL("CREATE TABLE group_members (member_group_id INTEGER, member_uid INTEGER, member_nickname TEXT, "
                + "member_avatar TEXT, member_sex INTEGER, member_smoke_today INTEGER DEFAULT 0, "
                + "member_smoke_yday INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
