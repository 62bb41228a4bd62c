/*
 * Edits one day's smoke count, taken from the starting intent. The date, its display text and the
 * current count come in as extras. The delete and OK buttons act on that day through
 * EditSmokeClickListener.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.EditSmokeClickListener;

import data.AppDataStore;

import util.TitleBar;

/**
 * Changes or deletes one day's count; the date extra is the day as a yyyyMMdd number.
 */
public class RecordEditSmokeActivity extends AppCompatActivity {
    public int date;
    public EditText countInput;
    public AppDataStore appDataStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_edit_smoke);
        new TitleBar(this, getString(R.string.record_edit_smoke_action_title), true);

        appDataStore = new AppDataStore(this, 1);
        Intent intent = getIntent();
        // A missing date extra leaves date at 0.
        date = intent.getIntExtra("date", 0);
        ((TextView) findViewById(R.id.date)).setText(intent.getStringExtra("dateStr"));
        countInput = findViewById(R.id.smoke_num);
        // A missing count shows as 0.
        countInput.setText(String.valueOf(intent.getIntExtra("num", 0)));
        // The cursor is placed after the count so typing continues from its end.
        countInput.setSelection(countInput.getText().length());

        findViewById(R.id.btn_del).setOnClickListener(new EditSmokeClickListener(this, 0));
        findViewById(R.id.btn_ok).setOnClickListener(new EditSmokeClickListener(this, 1));
    }
}
