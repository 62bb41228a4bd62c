/*
 * Screen for entering or editing a cigarette purchase: a total amount, a pack count and a date,
 * with the per-pack price kept up to date beside them. onCreate fills a flex container with one
 * tappable chip per earlier input, read newest first from buy_input_history. It wires the minus,
 * plus, date, save and cancel controls to AddBuyRecordClickListener by action index 0 to 4. When
 * an "id" extra is present, it loads that undeleted row of record_buy into the fields. The public
 * fields packs, calendar and recordId and the views are the shared state those listeners read, and
 * updatePrice redraws the price label from amountInput and packs.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import com.google.android.flexbox.FlexboxLayout;
import com.qmuiteam.qmui.layout.QMUIButton;

import app.ui.listener.AddBuyRecordClickListener;
import app.ui.listener.DialogPickerClickListener;

import data.AppDataStore;
import data.CacheDatabase;

import model.BuyInputRecord;
import model.BuyRecord;

import util.TitleBar;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import format.DateFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class AddBuyRecordActivity extends AppCompatActivity {
    public static final int DEFAULT_FLAG = 0;
    public TitleBar titleBar;
    public CacheDatabase recordDao;
    public AppDataStore inputHistory;

    public FlexboxLayout historyContainer;

    public EditText amountInput;
    public TextView packsView;
    public TextView perPackPriceView;
    public TextView timeView;
    public QMUIButton saveButton;
    public QMUIButton cancelButton;

    /**
     * Pack count shown in packsView and used by updatePrice as the divisor; it starts at 1, so a
     * fresh screen divides by one.
     */
    public int packs = 1;
    /**
     * Date of the record, defaulting to the current time and replaced by the stored time in edit
     * mode.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Null means a new record; in edit mode it holds the "id" extra.
     */
    public Long recordId = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_add);

        // Kept as a field so edit mode can replace the title text with the loading message further
        // down.
        titleBar = new TitleBar(this, getString(2131689666), true);
        // 初始化数据库
        recordDao = new CacheDatabase(this, 2);
        inputHistory = new AppDataStore(this, 0);

        perPackPriceView = findViewById(R.id.per_pack_price);
        historyContainer = findViewById(R.id.historyContainer);
        // 保存按钮
        saveButton = findViewById(R.id.save);
        // 取消按钮
        cancelButton = findViewById(R.id.cancel);


        LayoutInflater inflater = getLayoutInflater();

        // 读取输入历史记录
        SQLiteDatabase historyDb = inputHistory.openHelper.getReadableDatabase();
        ArrayList<BuyInputRecord> historyList = new ArrayList<>();
        // The newest input comes first, so the chips appear in that order; only id, amount and
        // packs are copied out of each row.
        Cursor cursor = historyDb.rawQuery("SELECT * FROM buy_input_history ORDER BY input_last_time DESC", null);
        while (cursor.moveToNext()) {
            BuyInputRecord record = new BuyInputRecord();
            record.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            record.inputAmount = cursor.getDouble(cursor.getColumnIndexOrThrow("input_amount"));
            record.inputPacks = cursor.getInt(cursor.getColumnIndexOrThrow("input_packs"));
            historyList.add(record);
        }
        // The cursor is closed before any chip view is built, since the rows are already in
        // historyList.
        cursor.close();

        for (BuyInputRecord item : historyList) {
            // The view is inflated with the container as parent for layout params but is not
            // attached yet; addView attaches it at the end of the loop body.
            View view = inflater.inflate(R.layout.layout_buy_input_record, historyContainer, false);
            TextView priceView = view.findViewById(R.id.price);
            TextView packsView = view.findViewById(R.id.packs);

            // The tag holds the amount as a plain string without trailing zeros: 25.50 becomes
            // "25.5" and 20.0 becomes "20". The label is formatted from that tag, so the two
            // always match.
            priceView.setTag(BigDecimal.valueOf(item.inputAmount).stripTrailingZeros().toPlainString());
            priceView.setText(String.format(getString(R.string.buy_amount_format), priceView.getTag()));
            packsView.setText(String.format(getString(R.string.buy_packs_format), item.inputPacks));
            // The tag keeps the raw int count next to the formatted label.
            packsView.setTag(item.inputPacks);

            // 选中一条选择历史记录
            view.setOnClickListener(new DialogPickerClickListener(this, packsView, priceView, 0));

            historyContainer.addView(view);
        }

        // The field is assigned only after the chip loop, whose local packsView shadows it, so the
        // field ends up pointing at the screen's own pack count view.
        packsView = findViewById(2131231137);

        // 减少烟包数
        findViewById(R.id.btn_minus).setOnClickListener(new AddBuyRecordClickListener(this, 0));
        // 增加烟包数
        findViewById(R.id.btn_plus).setOnClickListener(new AddBuyRecordClickListener(this, 1));

        // 设置输入监听器，计算平均价格
        amountInput = findViewById(R.id.price);
        // Every edit of the amount text recomputes the per-pack price.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrice();
            }
        });

        // When the keyboard opens, the save button's bottom margin becomes the keyboard height
        // minus the navigation bar height, and the chips are hidden with INVISIBLE, which keeps
        // their space. When it closes, the margin goes back to 80dp and the chips show again.
        // Returning false is the value the library's listener expects here.
        QMUIKeyboardHelper.setVisibilityEventListener(this, new QMUIKeyboardHelper.KeyboardVisibilityEventListener() {
            @Override
            public boolean onVisibilityChanged(boolean isOpened, int keyboardHeight) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) saveButton.getLayoutParams();

                if (isOpened) {
                    params.bottomMargin = keyboardHeight - QMUIDisplayHelper.getNavMenuHeight(AddBuyRecordActivity.this);
                    historyContainer.setVisibility(View.INVISIBLE);
                } else {
                    params.bottomMargin = QMUIDisplayHelper.dp2px(AddBuyRecordActivity.this, 80);
                    historyContainer.setVisibility(View.VISIBLE);
                }

                saveButton.setLayoutParams(params);

                return false;
            }
        });

        // 记录时间
        timeView = findViewById(R.id.time);
        // Shows the default date, the current time, in buy_date_format.
        timeView.setText(DateFormatter.format(calendar.getTimeInMillis(), getString(R.string.buy_date_format)));
        // 设置日期选择器
        timeView.setOnClickListener(new AddBuyRecordClickListener(this, 2));

        // 确定按钮，提交记录
        saveButton.setOnClickListener(new AddBuyRecordClickListener(this, 3));
        // 取消按钮，结束活动
        cancelButton.setOnClickListener(new AddBuyRecordClickListener(this, 4));


        // 设置初始值
        packsView.setText(String.format(getString(R.string.buy_packs_format), packs));
        // Starts at "0", the same label updatePrice shows when the amount is empty.
        perPackPriceView.setText(String.format(getString(R.string.buy_per_pack), "0"));

        // 检查是否是编辑模式
        Intent intent = getIntent();

        // Edit mode applies only when an "id" extra exists; -1 is the fallback used when it cannot
        // be read.
        if (intent != null && intent.hasExtra("id")) {
            recordId = intent.getLongExtra("id", -1);

            // recordId is a Long, so this compares its unboxed value with -1.
            if (recordId != -1) {
                titleBar.titleView.setText(getString(R.string.loading_buy_history_record));

                BuyRecord record = null;
                // Only a row with buy_delete = 0 and this id can match, so a deleted record loads
                // as not found.
                Cursor recordCursor = recordDao.openHelper.getReadableDatabase()
                        .rawQuery("SELECT * FROM record_buy WHERE buy_delete = 0 AND _id = " + recordId, null);
                if (recordCursor.moveToNext()) {
                    record = new BuyRecord();
                    record.id = recordCursor.getLong(recordCursor.getColumnIndexOrThrow("_id"));
                    record.amount = recordCursor.getDouble(recordCursor.getColumnIndexOrThrow("buy_amount"));
                    record.packs = recordCursor.getInt(recordCursor.getColumnIndexOrThrow("buy_packs"));
                    record.setTime(recordCursor.getLong(recordCursor.getColumnIndexOrThrow("buy_time")));
                }
                recordCursor.close();

                // Here record is null when no row matched; a nonexistent or deleted id closes the
                // screen with the error toast.
                if (record == null) {
                    Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.history_record_fetch_error), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                    return;
                }
                // The stored time is copied into calendar, so any later date change starts from
                // the saved date.
                calendar.setTimeInMillis(record.time.getTimeInMillis());
                timeView.setText(DateFormatter.format(calendar.getTimeInMillis(), getString(R.string.buy_date_format)));

                // This setText fires the TextWatcher, which runs updatePrice while packs still
                // holds the old count.
                amountInput.setText(BigDecimal.valueOf(record.amount).stripTrailingZeros().toPlainString());
                // Puts the cursor after the loaded amount.
                amountInput.setSelection(amountInput.getText().length());
                // 烟包数量
                packs = record.packs;
                // packs now has the stored value, and the explicit updatePrice call that follows
                // redoes the division with it. For example, 30 over 3 packs gives "10".
                packsView.setText(String.format(getString(R.string.buy_packs_format), packs));

                // 更新每盒烟的价格
                updatePrice();
            } else {
                // The "id" extra was present but read as -1, so the screen closes with the same
                // fetch error as a missing row.
                Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.history_record_fetch_error), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                finish();
            }
        }
    }


    /**
     * Parses amountInput as a float; blank or non-numeric text leaves amount at 0, which shows
     * "0". Otherwise it divides by packs, rounds half-up to two decimals and strips trailing
     * zeros. For example, 25 over 2 packs gives 12.50, shown as "12.5", and 10 over 3 packs gives
     * 3.333…, shown as "3.33".
     */
    public final void updatePrice() {
        double amount = 0;

        String priceText = amountInput.getText().toString();

        try {
            amount = Float.parseFloat(priceText);
        } catch (NumberFormatException ignored) {
        }

        if (amount == 0) {
            perPackPriceView.setText(String.format(getString(R.string.buy_per_pack), "0"));
        } else {
            double avg = amount / packs;
            BigDecimal bAvg = new BigDecimal(avg);
            bAvg = bAvg.setScale(2, BigDecimal.ROUND_HALF_UP);
            String rAvg = bAvg.stripTrailingZeros().toPlainString();
            perPackPriceView.setText(String.format(getString(R.string.buy_per_pack), rAvg));
        }
    }
}
