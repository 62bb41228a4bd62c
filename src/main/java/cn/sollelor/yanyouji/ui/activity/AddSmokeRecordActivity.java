/*
 * Screen for adding smoking entries for a chosen day: it shows the stored count for the day in
 * calendar, a step view, a date view and a save button. Each control goes to
 * AddSmokeRecordClickListener with an action index 0 to 3, and those listeners work on the public
 * fields step, calendar, smokeDb and the views.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.AddSmokeRecordClickListener;

import data.AppDataStore;

import util.TitleBar;

import format.DateFormatter;

import java.util.Calendar;

public class AddSmokeRecordActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    /**
     * Step value starts at 1.
     */
    public int step = 1;
    public TextView stepView;
    public TextView dateView;
    public TextView countView;
    public AppDataStore smokeDb;
    /**
     * Day the count is read for, starting at today.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Reads the stored count for calendar's day; null, meaning no entry, shows "0". The tag always
     * holds the same integer as the text.
     */
    public final void updateCount() {
        Integer count = smokeDb.getSmokeCount(calendar);

        if (count == null) {
            countView.setText("0");
            countView.setTag(0);
        } else {
            countView.setText(Integer.toString(count));
            countView.setTag(count);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smoke_add);

        new TitleBar(AddSmokeRecordActivity.this, getString(R.string.smoke_db_init), true);

        smokeDb = new AppDataStore(this, 1);

        countView = findViewById(R.id.count);
        // This must run after countView and smokeDb are assigned, since it reads the store and
        // writes to the view.
        updateCount();
        stepView = findViewById(2131231137);

        // 减少数量
        findViewById(R.id.btn_minus).setOnClickListener(new AddSmokeRecordClickListener(this, 0));
        // 增加数量
        findViewById(R.id.btn_plus).setOnClickListener(new AddSmokeRecordClickListener(this, 1));

        dateView = findViewById(R.id.date);

        dateView.setText(DateFormatter.format(calendar.getTimeInMillis(), getString(R.string.smoke_date_format)));

        dateView.setOnClickListener(new AddSmokeRecordClickListener(this, 2));


        findViewById(R.id.save).setOnClickListener(new AddSmokeRecordClickListener(this, 3));
    }
}
