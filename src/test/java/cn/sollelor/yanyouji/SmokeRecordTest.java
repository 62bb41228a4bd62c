/*
 * Robolectric tests for daily smoke counts: adding a number to a day, choosing the day, listing
 * days in the record screen, editing or deleting one, and syncing with the server. Counts are
 * seeded and checked directly through AppDataStore(context, 1), and screens are driven by clicks.
 * AppTest helpers wait for background work, tap dialog buttons, and reach the server account.
 * Screens that cache their data are refreshed with pause().resume() after a change, before their
 * views or lists are checked.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.stats.HomeFragment;
import app.stats.SmokeRecordListFragment;

import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;
import cn.sollelor.yanyouji.ui.activity.MainActivity;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;
import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;

import data.AppDataStore;

import java.util.Calendar;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SmokeRecordTest extends AppTest {
    /**
     * Keeps the current time of day and only moves the date back, so day(0) is now and day(2) is
     * the same time two days earlier.
     */
    private static Calendar day(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens "+" on the main screen and the add-smokes button in its popup. */
    private static AddSmokeRecordActivity openAdd(MainActivity main) {
        // The add-smokes button is inside the popup opened by the bottom navigation "+", so it has
        // to be clicked first.
        main.findViewById(R.id.BottomNavigationAdd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.add_smokes).performClick();
        return next(main, AddSmokeRecordActivity.class);
    }

    private SmokeRecordListFragment smokeList(RecordActivity records) {
        // The first SmokeRecordListFragment among the activity's fragments is returned, and the
        // test fails with an AssertionError when there is none.
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SmokeRecordListFragment) {
                return (SmokeRecordListFragment) fragment;
            }
        }
        throw new AssertionError("no smoke list");
    }

    @Test
    public void addsStepToTheDaysCount() throws Exception {
        new AppDataStore(context, 1).addRecord(day(0), 5);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        AddSmokeRecordActivity add = openAdd(main);
        // count shows the smokes already stored for today (5), while number is the step to add,
        // starting at 1.
        assertEquals("5", text(add, R.id.count));
        assertEquals("1", text(add, R.id.number));

        // Minus at 1 leaves the step at 1, so the step does not drop below one.
        add.findViewById(R.id.btn_minus).performClick();
        assertEquals("1", text(add, R.id.number));
        add.findViewById(R.id.btn_plus).performClick();
        add.findViewById(R.id.btn_plus).performClick();
        assertEquals("3", text(add, R.id.number));

        add.findViewById(R.id.save).performClick();
        waitForText(add.getString(R.string.dialog_tip_record_success));
        waitUntil(add::isFinishing);
        // Saving adds the step to the day: 5 stored plus a step of 3 gives 8.
        assertEquals(Integer.valueOf(8), new AppDataStore(context, 1).getSmokeCount(day(0)));

        // Pausing and resuming the main screen makes the home page show the new count.
        mainScreen.pause().resume();
        HomeFragment home = (HomeFragment) main.homePage;
        assertEquals("8", home.smokesCountView.getText().toString());
    }

    @Test
    public void dayPickerIsCappedAtTodayAndShowsThatDaysCount() throws Exception {
        new AppDataStore(context, 1).addRecord(day(2), 4);
        AddSmokeRecordActivity add = Robolectric.buildActivity(AddSmokeRecordActivity.class).setup().get();
        add.findViewById(R.id.date).performClick();
        Window window = ShadowDialog.getLatestDialog().getWindow();
        DatePicker picker = window.findViewById(R.id.date);
        assertEquals(View.GONE, window.findViewById(R.id.time).getVisibility());
        // The picker's maximum lies between a second before this test's day(0) and the current
        // time, so it is capped at the present moment, not at the end of today.
        assertTrue(picker.getMaxDate() >= day(0).getTimeInMillis() - 1000
                && picker.getMaxDate() <= Calendar.getInstance().getTimeInMillis());

        Calendar two = day(2);
        picker.updateDate(two.get(Calendar.YEAR), two.get(Calendar.MONTH), two.get(Calendar.DAY_OF_MONTH));
        window.findViewById(R.id.btn_ok).performClick();
        // Picking a day shows the stored count for that day (4 for two days ago) and the date in
        // %tF form, yyyy-MM-dd.
        assertEquals("4", text(add, R.id.count));
        assertEquals(String.format("%tF", two), text(add, R.id.date));
    }

    @Test
    public void listsDaysOldestFirstAndEditsOne() throws Exception {
        ActivityController<RecordActivity> recordScreen = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity records = recordScreen.get();
        // Before any record exists the list shows its empty view.
        waitUntil(() -> smokeList(records).emptyView.getVisibility() == View.VISIBLE);

        AppDataStore store = new AppDataStore(context, 1);
        Calendar first = Calendar.getInstance();
        // The first of the current month keeps the current time of day; when today is the 1st both
        // records fall on the same day.
        first.set(Calendar.DAY_OF_MONTH, 1);
        store.addRecord(day(0), 3);
        store.addRecord(first, 6);
        recordScreen.pause().resume();
        SmokeRecordListFragment list = smokeList(records);
        boolean firstIsToday = first.get(Calendar.DAY_OF_MONTH) == day(0).get(Calendar.DAY_OF_MONTH);
        // One row is expected when both records share a day, and two otherwise.
        assertEquals(firstIsToday ? 1 : 2, list.records.size());
        assertEquals(View.VISIBLE, list.listView.getVisibility());
        // Row 0 holds the first of the month, so days are listed oldest first.
        assertEquals(String.format("%tF", first), list.records.get(0).get("dateStr"));

        ListView listView = list.listView;
        // The last row is today's, the one opened for editing.
        int last = list.records.size() - 1;
        listView.performItemClick(null, last, 0);
        RecordEditSmokeActivity edit = next(records, RecordEditSmokeActivity.class);
        assertEquals("3", edit.countInput.getText().toString());

        // An empty count and a count of 0 are each refused with their own tip, and the edit screen
        // stays open.
        edit.countInput.setText("");
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(shownTexts().contains(edit.getString(R.string.record_edit_smoke_tip_input_num)));
        edit.countInput.setText("0");
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(shownTexts().contains(edit.getString(R.string.record_edit_smoke_tip_num_greater_than_0)));
        assertFalse(edit.isFinishing());

        edit.countInput.setText("12");
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(edit.isFinishing());
        recordScreen.pause().resume();
        // After the refresh the edited row holds 12 as its num value.
        assertEquals(12, list.records.get(last).get("num"));
    }

    @Test
    public void deleteAsksFirstThenRemovesTheDay() throws Exception {
        new AppDataStore(context, 1).addRecord(day(0), 7);
        ActivityController<RecordActivity> recordScreen = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity records = recordScreen.get();
        SmokeRecordListFragment list = smokeList(records);
        list.listView.performItemClick(null, 0, 0);
        RecordEditSmokeActivity edit = next(records, RecordEditSmokeActivity.class);

        edit.findViewById(R.id.btn_del).performClick();
        // Cancelling the confirmation keeps both the edit screen and the stored count of 7.
        tap(edit.getString(R.string.button_cancel));
        assertFalse(edit.isFinishing());
        assertEquals(Integer.valueOf(7), new AppDataStore(context, 1).getSmokeCount(day(0)));

        edit.findViewById(R.id.btn_del).performClick();
        tap(edit.getString(R.string.button_del));
        assertTrue(edit.isFinishing());
        // Deleting removes the day entirely, so getSmokeCount gives null rather than 0.
        assertNull(new AppDataStore(context, 1).getSmokeCount(day(0)));
        recordScreen.pause().resume();
        assertEquals(0, list.records.size());
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no record for today the home page shows "0".
        assertEquals("0", ((HomeFragment) main.homePage).smokesCountView.getText().toString());
    }

    @Test
    public void syncedCountsReachTheServerAndASecondInstall() throws Exception {
        register("smoker1", "secret1");
        login("smoker1", "secret1");
        AddSmokeRecordActivity add = Robolectric.buildActivity(AddSmokeRecordActivity.class).setup().get();
        // One click on plus makes the step 2, which is the num passed to the edit screen below.
        add.findViewById(R.id.btn_plus).performClick();
        add.findViewById(R.id.save).performClick();
        waitUntil(() -> serverDays().length() == 1);

        // a change and a delete, each synced as the edit screen does it
        RecordEditSmokeActivity edit = Robolectric.buildActivity(RecordEditSmokeActivity.class,
                new Intent().putExtra("date", Integer.parseInt(String.format("%tY%<tm%<td", day(0)))).putExtra("num", 2))
                .setup().get();
        edit.countInput.setText("5");
        edit.findViewById(R.id.btn_ok).performClick();
        // The server keeps one entry per day, so the edit changes the first entry's number to 5
        // rather than adding a day.
        waitUntil(() -> serverDays().getJSONObject(0).getInt("number") == 5);
        new AppDataStore(context, 1).addRecord(day(1), 9);
        edit = Robolectric.buildActivity(RecordEditSmokeActivity.class,
                new Intent().putExtra("date", Integer.parseInt(String.format("%tY%<tm%<td", day(1)))).putExtra("num", 9))
                .setup().get();
        edit.findViewById(R.id.btn_del).performClick();
        tap(edit.getString(R.string.button_del));
        // The deleted day stays on the server as a second entry with delete set to 1.
        waitUntil(() -> serverDays().length() == 2 && serverDays().getJSONObject(1).getInt("delete") == 1);
        // The wait continues until no local row in record_smokes has smokes_sync_state = 1.
        waitUntil(() -> !new AppDataStore(context, 1).openHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM record_smokes WHERE smokes_sync_state = 1", null).moveToNext());
        Thread.sleep(200);

        // After a fresh install and login the counts come back from the server: today with 5, and
        // no count for the deleted day.
        freshInstall();
        login("smoker1", "secret1");
        AppDataStore store = new AppDataStore(context, 1);
        assertEquals(Integer.valueOf(5), store.getSmokeCount(day(0)));
        assertNull(store.getSmokeCount(day(1)));
    }

    /** The days the server holds for the signed-in account, oldest change first. */
    private JSONArray serverDays() throws Exception {
        // No rows are sent and last_time is 0, so the reply lists every day stored for the
        // account.
        return request("record/syncSmoke.php", "records", "[]", "last_time", "0").getJSONArray("records");
    }
}
