package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.yanyouji.R;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.stats.BuyRecordListFragment;
import app.stats.SmokeRecordListFragment;
import app.ui.listener.RecordClickListener;
import app.ui.listener.RecordPageChangeListener;
import app.ui.listener.RecordPagerAdapter;
import app.ui.listener.RecordTabListener;

import format.DateFormatter;

import java.util.Calendar;

/**
 * The smoke and purchase records over a range, a month (range mode 0) or a custom range (1); it
 * opens on the current month.
 */
public class RecordActivity extends AppCompatActivity {
    /**
     * 0 is a month, 1 a custom range.
     */
    public int rangeMode = 0;
    public Calendar startDate = Calendar.getInstance();
    public Calendar endDate = Calendar.getInstance();
    public TextView rangeText;
    public boolean[] loaded = new boolean[2];
    public SmokeRecordListFragment smokeFragment;
    public BuyRecordListFragment buyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // the current month, from its first moment to its last
        startDate.set(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH), 1, 0, 0, 0);
        // set() with fields leaves the milliseconds as they were, so they are zeroed here.
        startDate.set(Calendar.MILLISECOND, 0);
        // The end comes from the start: 1 March 00:00:00.000 plus a month is 1 April, minus 1 ms
        // is 31 March 23:59:59.999. Adding a month covers months of any length.
        endDate.setTimeInMillis(startDate.getTimeInMillis());
        endDate.add(Calendar.MONTH, 1);
        endDate.add(Calendar.MILLISECOND, -1);

        // Both lists get the same Calendar objects that loadRecords passes again.
        smokeFragment = new SmokeRecordListFragment(startDate, endDate);
        buyFragment = new BuyRecordListFragment(startDate, endDate);
        ViewPager2 pager = findViewById(R.id.view_page);
        // both pages stay attached, so the one not in view redraws when loadRecords changes its rows
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new RecordPagerAdapter(this, this));
        pager.registerOnPageChangeCallback(new RecordPageChangeListener(this));
        TabLayout tabLayout = findViewById(R.id.tabs);
        new TabLayoutMediator(tabLayout, pager, new RecordTabListener(this)).attach();

        findViewById(R.id.action_back).setOnClickListener(new RecordClickListener(this, 0));
        rangeText = findViewById(R.id.action_title);
        // The title shows the start's year and month.
        rangeText.setText(DateFormatter.format(startDate.getTimeInMillis(), getString(R.string.date_format_year_month)));
        rangeText.setOnClickListener(new RecordClickListener(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // a day or purchase changed on another screen shows on return
        loadRecords();
    }

    /**
     * Hands the range to both lists, which load it.
     */
    public void loadRecords() {
        // onResume calls this on every resume, the first included.
        smokeFragment.setDateRange(startDate, endDate);
        buyFragment.setDateRange(startDate, endDate);
    }
}
