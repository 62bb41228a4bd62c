/*
 * Robolectric tests for the date range on RecordActivity: the screen opens on the current month,
 * and a dialog opened from rangeText sets a whole month or a custom start and end day. Records are
 * seeded through AppDataStore and AddBuyRecordActivity. Each check then reads startDate, endDate,
 * rangeText and the rows laid out in the smoke list (ViewPager2 page 0) and the purchase list
 * (page 1). The helpers build midnight calendars, open the dialog and read the visible rows after
 * idling the main looper.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.stats.SmokeRecordListFragment;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import data.AppDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class RecordRangeTest extends AppTest {
    /**
     * Builds local midnight of the given day; month is the zero-based Calendar constant, so
     * at(2024, Calendar.FEBRUARY, 29) is the leap day.
     */
    private static Calendar at(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first zeroes hour, minute, second and millisecond, so getTimeInMillis can be
        // compared exactly with the range bounds; without it the current time of day would stay in
        // the fields.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    private static Window openRangeDialog(RecordActivity records) {
        // The range dialog only exists after this click, and the window returned is that of the
        // dialog Robolectric saw shown last.
        records.rangeText.performClick();
        return ShadowDialog.getLatestDialog().getWindow();
    }

    private static SmokeRecordListFragment smokeList(RecordActivity records) {
        return records.smokeFragment;
    }

    /** Shows the page and returns the dates in the rows that its list has laid out. */
    private static List<String> shownDates(RecordActivity records, int page) {
        ((ViewPager2) records.findViewById(R.id.view_page)).setCurrentItem(page, false);
        // Idling the main looper runs the posted page change and list layout, so the rows exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Page 0 holds the smoke list and page 1 the purchase list, matching the tab order checked
        // in opensOnTheCurrentMonthWithNamedTabs.
        View root = page == 0 ? records.smokeFragment.rootView : records.buyFragment.rootView;
        ListView list = root.findViewById(R.id.main_list);
        List<String> dates = new ArrayList<>();
        // Only rows the ListView has laid out are counted, and nothing is read while the list is
        // not shown, so an empty or hidden list gives an empty result.
        for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
            dates.add(((TextView) list.getChildAt(i).findViewById(R.id.sr_date)).getText().toString());
        }
        return dates;
    }

    @Test
    public void opensOnTheCurrentMonthWithNamedTabs() {
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        Calendar now = Calendar.getInstance();
        // "%tY-%<tm" gives a four-digit year and a two-digit month from the same calendar (the %<
        // reuses the previous argument), for example "2024-02".
        assertEquals(String.format("%tY-%<tm", now), records.rangeText.getText().toString());
        assertEquals(1, records.startDate.get(Calendar.DAY_OF_MONTH));
        // The default end is the last day of the current month, for example 29 in February 2024.
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), records.endDate.get(Calendar.DAY_OF_MONTH));
        TabLayout tabs = records.findViewById(R.id.tabs);
        assertEquals(records.getString(R.string.tag_smoke), tabs.getTabAt(0).getText().toString());
        assertEquals(records.getString(R.string.tag_buy), tabs.getTabAt(1).getText().toString());

        // The back action finishes the screen rather than leaving it open.
        records.findViewById(R.id.action_back).performClick();
        assertTrue(records.isFinishing());
    }

    @Test
    public void monthTabSetsTheWholeMonth() throws Exception {
        AppDataStore store = new AppDataStore(context, 1);
        // February 2024 has 29 days, so the 1st and the 29th fall in the month and the record on
        // March 1 falls just outside it.
        store.addRecord(at(2024, Calendar.FEBRUARY, 1), 1);
        store.addRecord(at(2024, Calendar.FEBRUARY, 29), 2);
        store.addRecord(at(2024, Calendar.MARCH, 1), 3);
        AddBuyRecordActivity add = Robolectric.buildActivity(AddBuyRecordActivity.class).setup().get();
        // Only this purchase is dated inside February 2024; the second one is bought with the
        // calendar its screen opens with.
        add.calendar.set(2024, Calendar.FEBRUARY, 10, 8, 0);
        buy(add, "20", 1);
        buy(Robolectric.buildActivity(AddBuyRecordActivity.class).setup().get(), "20", 1);
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        // the purchase tab has been shown once before the range changes on the smoke tab
        assertEquals(1, shownDates(records, 1).size());
        shownDates(records, 0);
        Window window = openRangeDialog(records);
        DatePicker month = window.findViewById(R.id.monthPicker);
        // The month picker cannot be moved past the present moment.
        assertTrue(month.getMaxDate() <= System.currentTimeMillis());
        assertEquals(View.VISIBLE, window.findViewById(R.id.month_layout).getVisibility());
        assertEquals(View.GONE, window.findViewById(R.id.customize_layout).getVisibility());

        // Any day in the month selects that month; the 15th still gives a start on February 1.
        month.updateDate(2024, Calendar.FEBRUARY, 15);
        window.findViewById(R.id.btn_ok).performClick();
        assertEquals("2024-02", records.rangeText.getText().toString());
        assertEquals(at(2024, Calendar.FEBRUARY, 1).getTimeInMillis(), records.startDate.getTimeInMillis());
        // The end bound is the last millisecond of February: March 1 midnight minus one
        // millisecond, so the 29th is included and March 1 is not.
        assertEquals(at(2024, Calendar.MARCH, 1).getTimeInMillis() - 1, records.endDate.getTimeInMillis());
        // Two smoke days remain in range, February 1 and 29.
        assertEquals(2, smokeList(records).records.size());
        // The purchase list is filtered by the new range as well, although the range was changed
        // while the smoke tab was showing.
        assertEquals(Arrays.asList("2024-02-10"), shownDates(records, 1));
        // Smoke rows are laid out oldest first.
        assertEquals(Arrays.asList("2024-02-01", "2024-02-29"), shownDates(records, 0));
    }

    @Test
    public void aRecreatedScreenShowsTheRangeItIsGiven() {
        new AppDataStore(context, 1).addRecord(at(2024, Calendar.FEBRUARY, 1), 1);
        ActivityController<RecordActivity> screen = Robolectric.buildActivity(RecordActivity.class).setup();
        // Showing the purchase page first means both list fragments have been created before the
        // activity is recreated.
        shownDates(screen.get(), 1);
        // a configuration change restores both lists
        RecordActivity records = screen.recreate().get();
        Window window = openRangeDialog(records);
        ((DatePicker) window.findViewById(R.id.monthPicker)).updateDate(2024, Calendar.FEBRUARY, 1);
        window.findViewById(R.id.btn_ok).performClick();
        // A range set on the recreated activity reaches its smoke list, which shows the February 1
        // record.
        assertEquals(Arrays.asList("2024-02-01"), shownDates(records, 0));
    }

    @Test
    public void customTabEditsEachBoundThroughTheDayPicker() throws Exception {
        AppDataStore store = new AppDataStore(context, 1);
        store.addRecord(at(2024, Calendar.MARCH, 3), 1);
        store.addRecord(at(2024, Calendar.MARCH, 9), 2);
        store.addRecord(at(2024, Calendar.MARCH, 10), 3);
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        Window window = openRangeDialog(records);
        TabLayout tabs = window.findViewById(R.id.tabLayout);
        // Tab index 1 is the custom range; selecting it hides the month picker and shows the start
        // and end fields.
        tabs.selectTab(tabs.getTabAt(1));
        assertEquals(View.GONE, window.findViewById(R.id.month_layout).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.customize_layout).getVisibility());

        TextView from = window.findViewById(R.id.start_time);
        TextView to = window.findViewById(R.id.end_time);
        DatePicker picker = window.findViewById(R.id.datePicker);
        assertTrue(picker.getMaxDate() <= System.currentTimeMillis());
        // Clicking a bound makes the shared day picker edit that bound; updateDate then writes the
        // picked day into its text.
        from.performClick();
        picker.updateDate(2024, Calendar.MARCH, 3);
        assertEquals("2024-03-03", from.getText().toString());
        to.performClick();
        picker.updateDate(2024, Calendar.MARCH, 9);
        assertEquals("2024-03-09", to.getText().toString());
        // Editing the end bound leaves the start text as it was.
        assertEquals("2024-03-03", from.getText().toString());

        window.findViewById(R.id.btn_ok).performClick();
        // A custom range is shown as the start day, the text_to string and the end day, each in
        // yyyy-MM-dd form.
        assertEquals("2024-03-03 " + records.getString(R.string.text_to) + " 2024-03-09",
                records.rangeText.getText().toString());
        assertEquals(at(2024, Calendar.MARCH, 3).getTimeInMillis(), records.startDate.getTimeInMillis());
        // The end is the last millisecond of March 9 (March 10 midnight minus one), so the record
        // on March 10 falls outside the range.
        assertEquals(at(2024, Calendar.MARCH, 10).getTimeInMillis() - 1, records.endDate.getTimeInMillis());
        // Only the records on March 3 and March 9 are counted.
        assertEquals(2, smokeList(records).records.size());

        // the dialog opens again on the custom range it set
        window = openRangeDialog(records);
        assertEquals(1, ((TabLayout) window.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals("2024-03-09", ((TextView) window.findViewById(R.id.end_time)).getText().toString());
    }
}
