/*
 * Shows the purchase records whose time falls inside a date range as a list, or an empty-state
 * view when none match. The constructor or setDateRange copies the range into the fragment's own
 * Calendars. loadRecords then queries the record_buy table and rebuilds the records list that both
 * the SimpleAdapter and BuyRecordItemClickListener read by position, then switches which view is
 * visible. loadRecords does nothing until onCreateView has built the views and the database
 * helper, so setDateRange may be called earlier and its range is used once the view exists.
 */
package app.stats;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

import data.CacheDatabase;
import format.DateFormatter;
import model.BuyRecord;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyRecordListFragment extends Fragment
{
    public View rootView;
    public LinearLayout emptyView;
    public ListView listView;
    public SimpleAdapter adapter;
    /**
     * Refilled in place, never replaced, because the SimpleAdapter keeps this same list instance
     * and would otherwise show stale rows.
     */
    public List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    public Calendar startDate = Calendar.getInstance(); //开始日期
    public Calendar endDate = Calendar.getInstance(); //结束日期
    public CacheDatabase buyDb;

    public BuyRecordListFragment(Calendar startDate, Calendar endDate)
    {
        // Copies only the instant, so later changes to the caller's Calendar don't move this
        // fragment's range.
        this.startDate.setTimeInMillis(startDate.getTimeInMillis());
        this.endDate.setTimeInMillis(endDate.getTimeInMillis());
    }

    /**
     * The system uses this when it restores the fragment; RecordActivity then hands it the range.
     */
    public BuyRecordListFragment()
    {
    }

    public void setDateRange(Calendar startDate, Calendar endDate)
    {
        this.startDate.setTimeInMillis(startDate.getTimeInMillis());
        this.endDate.setTimeInMillis(endDate.getTimeInMillis());

        loadRecords();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_buy_records, container, false);

        // after a configuration change this restored fragment, not the one the activity made, is shown
        ((RecordActivity) getActivity()).buyFragment = this;

        //控件
        emptyView = rootView.findViewById(R.id.empty_view);
        // Set before listView, so the listView null check in loadRecords also guarantees this
        // helper exists.
        buyDb = new CacheDatabase(getContext(), 2);

        //记录列表
        listView = rootView.findViewById(R.id.main_list);
        // Each key feeds the view id at the same array position, so "amount" goes to sr_amount and
        // "pack" to sr_packs.
        adapter = new SimpleAdapter(getContext(), records, R.layout.item_buy_record, new String[]{"date", "time", "amount", "pack"}, new int[] {R.id.sr_date, R.id.sr_time, R.id.sr_amount, R.id.sr_packs});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BuyRecordItemClickListener(this));

        //加载数据
        loadRecords();

        //返回
        return rootView;
    }

    public final void loadRecords()
    {
        if(listView == null)
            return;

        //读取数据库
        long startTime = startDate.getTimeInMillis();
        long endTime = endDate.getTimeInMillis();
        SQLiteDatabase db = buyDb.openHelper.getReadableDatabase();
        List<BuyRecord> dbRecords = new ArrayList<>();
        // The window excludes the start instant and includes the end instant, and lists the newest
        // purchase first.
        Cursor cursor = db.rawQuery("SELECT * FROM record_buy WHERE buy_delete = 0 AND buy_time > "
                + startTime + " AND buy_time <= " + endTime + " ORDER BY buy_time DESC", null);
        while(cursor.moveToNext())
        {
            BuyRecord dbRecord = new BuyRecord();
            dbRecord.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            dbRecord.amount = cursor.getDouble(cursor.getColumnIndexOrThrow("buy_amount"));
            dbRecord.packs = cursor.getInt(cursor.getColumnIndexOrThrow("buy_packs"));
            dbRecord.setTime(cursor.getLong(cursor.getColumnIndexOrThrow("buy_time")));
            dbRecords.add(dbRecord);
        }
        cursor.close();

        //加载record_buy表的数据
        records.clear();
        for(BuyRecord dbRecord: dbRecords)
        {
            // BigDecimal.valueOf uses the double's shortest decimal string, and stripping zeros
            // drops the empty tail: 12.50 becomes "12.5", and 20.0 becomes 2E+1, which
            // toPlainString prints as "20".
            String price = java.math.BigDecimal.valueOf(dbRecord.amount).stripTrailingZeros().toPlainString();
            Map<String, Object> record = new HashMap<>();
            // Not bound to any view; it is kept so the click listener can hand it to the editor.
            record.put("id", dbRecord.id);
            record.put("date", DateFormatter.format(dbRecord.time.getTimeInMillis(), getString(R.string.format_date)));
            record.put("time", DateFormatter.format(dbRecord.time.getTimeInMillis(), "HH:mm"));
            record.put("amount", price);
            record.put("pack", String.format(getString(R.string.format_pack_num), dbRecord.packs));
            records.add(record);
        }

        //数据为空则不显示列表，显示提示文字
        if(records.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        //更新列表
        adapter.notifyDataSetChanged();
    }
}
