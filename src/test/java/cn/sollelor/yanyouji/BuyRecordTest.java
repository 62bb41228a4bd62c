/*
 * Drives the purchase-recording screens under Robolectric and checks each step against the screen
 * text and against the rows in the record_buy table. The add screen's pack counter, price per
 * pack, amount check and time picker are tested first. Then come the history chips, the month list
 * with editing and deleting, and the home totals. The last test syncs to the server and restores
 * the purchases on a second install. Helpers open screens, find the purchase list fragment and
 * count stored rows, so each test asserts on the interface and the database together.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import app.stats.BuyRecordListFragment;
import app.stats.HomeFragment;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.MainActivity;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import data.CacheDatabase;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BuyRecordTest extends AppTest {
    /**
     * Casts the view to TextView, so an id that names another kind of view fails with
     * ClassCastException rather than returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the add screen through setup with no intent extras, the same way a new purchase is
     * started rather than an edit of a stored row.
     */
    private static AddBuyRecordActivity open() {
        return Robolectric.buildActivity(AddBuyRecordActivity.class).setup().get();
    }

    /**
     * Counts only rows with buy_delete = 0, so rows marked deleted do not count as purchases. Each
     * call opens its own CacheDatabase.
     */
    private int purchases() {
        return new CacheDatabase(context, 2).openHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM record_buy WHERE buy_delete = 0", null).getCount();
    }

    /**
     * Takes the first attached BuyRecordListFragment. If none is attached, the AssertionError
     * fails the test instead of returning null.
     */
    private static BuyRecordListFragment buyList(RecordActivity records) {
        for (Fragment fragment : records.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BuyRecordListFragment) {
                return (BuyRecordListFragment) fragment;
            }
        }
        throw new AssertionError("no purchase list");
    }

    private static BuyRecordListFragment showBuyTab(RecordActivity records) throws Exception {
        ((androidx.viewpager2.widget.ViewPager2) records.findViewById(R.id.view_page)).setCurrentItem(1, false);
        waitUntil(() -> buyList(records).listView != null);
        // Looks the fragment up again after the wait instead of keeping one found before the page
        // existed.
        return buyList(records);
    }

    @Test
    public void addsAPurchaseFromTheMainScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The bottom add button opens a dialog, and its add_buy entry starts the add screen that
        // next returns.
        main.findViewById(R.id.BottomNavigationAdd).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getWindow().findViewById(R.id.add_buy).performClick();
        AddBuyRecordActivity add = next(main, AddBuyRecordActivity.class);

        // The count starts at one pack, and the minus tap that follows leaves it at 1, so the
        // count cannot go below one.
        assertEquals("1包", text(add, R.id.number));
        add.findViewById(R.id.btn_minus).performClick();
        assertEquals("1包", text(add, R.id.number));
        // With no amount entered, the price per pack reads 0.
        assertEquals("每包 0 元", text(add, R.id.per_pack_price));
        add.amountInput.setText("25");
        add.findViewById(R.id.btn_plus).performClick();
        add.findViewById(R.id.btn_plus).performClick();
        // Two plus taps take the count from 1 to 3, so 25 / 3 = 8.333… is shown rounded to two
        // places as 8.33.
        assertEquals("每包 8.33 元", text(add, R.id.per_pack_price));
        add.findViewById(R.id.btn_minus).performClick();
        add.amountInput.setText("20");
        // Minus brings the count to 2, and 20 / 2 = 10 is shown without decimals. The text also
        // follows an edit of the amount, not only the buttons.
        assertEquals("每包 10 元", text(add, R.id.per_pack_price));

        add.findViewById(R.id.save).performClick();
        // The success text has to appear and the screen has to close before the stored row is
        // counted.
        waitForText(add.getString(R.string.dialog_tip_record_success));
        waitUntil(add::isFinishing);
        assertEquals(1, purchases());
    }

    @Test
    public void anEmptyOrZeroAmountStoresNothing() throws Exception {
        AddBuyRecordActivity add = open();
        // Saving is tried twice, first with an empty amount and then with "0". Neither stores a
        // row or closes the screen.
        add.findViewById(R.id.save).performClick();
        add.amountInput.setText("0");
        add.findViewById(R.id.save).performClick();
        assertTrue(shownTexts().contains(add.getString(R.string.record_buy_no_amount_input)));
        assertFalse(add.isFinishing());
        assertEquals(0, purchases());
    }

    @Test
    public void timePickerIsCappedAtNowAndSetsTheTime() throws Exception {
        AddBuyRecordActivity add = open();
        add.findViewById(R.id.time).performClick();
        Window window = ShadowDialog.getLatestDialog().getWindow();
        DatePicker date = window.findViewById(R.id.date);
        // The date picker does not offer any day after the current moment.
        assertTrue(date.getMaxDate() <= System.currentTimeMillis());
        // A leap day is picked to check that the chosen date and time are copied into the screen's
        // time text.
        date.updateDate(2024, Calendar.FEBRUARY, 29);
        TimePicker time = window.findViewById(R.id.time);
        time.setHour(21);
        time.setMinute(5);
        window.findViewById(R.id.btn_ok).performClick();
        // The time shows as yyyy-MM-dd HH:mm, with the minute padded to 05.
        assertEquals("2024-02-29 21:05", text(add, R.id.time));
    }

    @Test
    public void historyChipsShowNewestFirstAndFillTheForm() throws Exception {
        // Buys 12.3 for 1 pack, 30 for 2 packs, then 12.3 for 1 pack again. Only two chips appear,
        // so the repeated pair makes one chip. It comes first because its latest use is the
        // newest.
        buy(open(), "12.3", 1);
        buy(open(), "30", 2);
        buy(open(), "12.3", 1);
        AddBuyRecordActivity add = open();
        ViewGroup chips = add.findViewById(R.id.historyContainer);
        assertEquals(2, chips.getChildCount());
        assertEquals("12.3元", ((TextView) chips.getChildAt(0).findViewById(R.id.price)).getText().toString());
        assertEquals("30元", ((TextView) chips.getChildAt(1).findViewById(R.id.price)).getText().toString());

        // Tapping the 30元 chip fills in both the amount and the pack count, and the price per pack
        // follows: 30 / 2 = 15.
        chips.getChildAt(1).performClick();
        assertEquals("30", add.amountInput.getText().toString());
        assertEquals("2包", text(add, R.id.number));
        assertEquals("每包 15 元", text(add, R.id.per_pack_price));
    }

    @Test
    public void listsEditsAndDeletesPurchasesOfTheMonth() throws Exception {
        Calendar lastDay = Calendar.getInstance();
        // 23:30 on the month's last day tests the upper edge of the month filter. The purchase
        // must still be listed under February.
        lastDay.set(2024, Calendar.FEBRUARY, 29, 23, 30, 0);
        AddBuyRecordActivity add = open();
        // Writes the backdated time straight into the screen's calendar before saving, skipping
        // the picker.
        add.calendar.setTimeInMillis(lastDay.getTimeInMillis());
        buy(add, "12.3", 1);
        add = open();
        // Dates the second purchase at the start of the month, giving the list one row at each end
        // of February 2024.
        add.calendar.set(2024, Calendar.FEBRUARY, 1, 8, 0);
        buy(add, "20", 2);

        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        RecordActivity records = screen.get();
        BuyRecordListFragment list = showBuyTab(records);
        // Before a month is picked, the list shows its empty view even though two February 2024
        // purchases are stored.
        assertEquals(View.VISIBLE, list.emptyView.getVisibility());

        // The range text opens a month picker, and choosing February 2024 fills the list with that
        // month's purchases.
        records.rangeText.performClick();
        Window window = ShadowDialog.getLatestDialog().getWindow();
        ((DatePicker) window.findViewById(R.id.monthPicker)).updateDate(2024, Calendar.FEBRUARY, 1);
        window.findViewById(R.id.btn_ok).performClick();
        // Rows are newest first: 29 February 23:30 comes before 1 February 08:00. Each row is a
        // map of display strings for date, time, amount and pack.
        assertEquals(2, list.records.size());
        Map<String, Object> newest = list.records.get(0);
        assertEquals("2024-02-29", newest.get("date"));
        assertEquals("23:30", newest.get("time"));
        assertEquals("12.3", newest.get("amount"));
        assertEquals("1包", newest.get("pack"));

        // Tapping row 0 starts the add screen for a result with that row's extras. The same intent
        // is reused below to open the row again.
        list.listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(records).getNextStartedActivityForResult().intent;
        AddBuyRecordActivity edit = Robolectric.buildActivity(AddBuyRecordActivity.class, intent).setup().get();
        assertEquals("12.3", edit.amountInput.getText().toString());
        // Plus raises the stored 1 pack to 2 before saving the edit.
        edit.findViewById(R.id.btn_plus).performClick();
        edit.findViewById(R.id.save).performClick();
        waitUntil(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Pausing and resuming the records screen reloads the same list object, so the fetched
        // fragment now shows the edited pack count.
        screen.pause().resume();
        assertEquals("2包", list.records.get(0).get("pack"));

        edit = Robolectric.buildActivity(AddBuyRecordActivity.class, intent).setup().get();
        // On a stored purchase, the cancel button asks about deleting it. The cancel answer keeps
        // the screen open; the delete answer removes the row and closes the screen.
        edit.findViewById(R.id.cancel).performClick();
        tap(edit.getString(R.string.button_cancel));
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.cancel).performClick();
        tap(edit.getString(R.string.button_del));
        assertTrue(edit.isFinishing());
        screen.pause().resume();
        assertEquals(1, list.records.size());
        // the deleted purchase no longer opens: the screen closes with the error
        assertTrue(Robolectric.buildActivity(AddBuyRecordActivity.class, intent).create().get().isFinishing());
        // The failed load is reported with the fetch-error toast.
        assertEquals(edit.getString(R.string.history_record_fetch_error), ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) main.homePage;
        // The home totals are 2 packs and 20, which is only the remaining 1 February purchase. The
        // deleted 12.3 purchase is left out.
        assertEquals("2", home.packsView.getText().toString());
        assertEquals("20", home.amountView.getText().toString());
    }

    @Test
    public void purchasesReachTheServerAndASecondInstall() throws Exception {
        // Registering and logging in first gives the purchases an account to sync to.
        register("buyer01", "secret1");
        login("buyer01", "secret1");
        buy(open(), "12.3", 2);
        buy(open(), "5", 1);
        // Waits until the server holds both purchases before they are changed.
        waitUntil(() -> serverRows().length() == 2);
        // rowId(1) is the 5 purchase, the only one of 1 pack, and the cancel-then-delete answer
        // removes it.
        AddBuyRecordActivity edit = Robolectric.buildActivity(AddBuyRecordActivity.class,
                new Intent().putExtra("id", rowId(1))).setup().get();
        edit.findViewById(R.id.cancel).performClick();
        tap(edit.getString(R.string.button_del));
        // rowId(2) is the 12.3 purchase, whose amount is changed to 13.5.
        edit = Robolectric.buildActivity(AddBuyRecordActivity.class, new Intent().putExtra("id", rowId(2))).setup().get();
        edit.amountInput.setText("13.5");
        edit.findViewById(R.id.save).performClick();
        // The server rows must carry both the new amount and a deleted flag before the test goes
        // on.
        waitUntil(() -> serverRows().toString().contains("13.5") && serverRows().toString().contains("\"delete\":1"));
        // Then waits until no local row has buy_sync_state 1 and none is marked deleted, so local
        // syncing has settled before the install is wiped.
        waitUntil(() -> !new CacheDatabase(context, 2).openHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM record_buy WHERE buy_sync_state = 1 OR buy_delete = 1", null).moveToNext());
        Thread.sleep(200);

        freshInstall();
        login("buyer01", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On the new install, after login, the home totals come only from the server: the 13.5
        // purchase of 2 packs, without the deleted one.
        HomeFragment home = (HomeFragment) main.homePage;
        assertEquals("2", home.packsView.getText().toString());
        assertEquals("13.5", home.amountView.getText().toString());
    }

    /** The row id of the purchase of the given packs. */
    private long rowId(int packs) {
        // If several rows have that pack count, the first one returned is used. If none has it,
        // moveToNext leaves the cursor past its end and getLong throws.
        android.database.Cursor cursor = new CacheDatabase(context, 2).openHelper.getReadableDatabase()
                .rawQuery("SELECT _id FROM record_buy WHERE buy_packs = ?", new String[]{String.valueOf(packs)});
        cursor.moveToNext();
        return cursor.getLong(0);
    }

    private JSONArray serverRows() throws Exception {
        // Sends an empty records array with last_time 0 and returns the server's records array.
        // That array is what the sync tests inspect.
        return request("record/syncBuy.php", "records", "[]", "last_time", "0").getJSONArray("records");
    }
}
