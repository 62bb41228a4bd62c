/*
 * Lists daily smoke counts from the record_smokes table for a date range, one row per stored date,
 * or an empty-state view when none match. The constructor or setDateRange copies the range into
 * the fragment's own Calendars. loadRecords turns both ends into yyyyMMdd numbers and queries the
 * rows not marked deleted. It then formats each date for display and refills the records list that
 * the SimpleAdapter and SmokeRecordItemClickListener share by position. Until onCreateView has
 * built the views and the database helper, loadRecords returns without doing anything.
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

import data.AppDataStore;
import format.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmokeRecordListFragment extends Fragment
{
    public View rootView;
    public LinearLayout emptyView;
    public ListView listView;
    public SimpleAdapter adapter;
    /**
     * Refilled in place, never replaced, because the SimpleAdapter keeps this same list instance.
     */
    public List<Map<String, Object>> records = new ArrayList<Map<String, Object>>();
    public Calendar startDate = Calendar.getInstance(); //开始日期
    public Calendar endDate = Calendar.getInstance(); //结束日期
    public AppDataStore smokeDb;

    public SmokeRecordListFragment(Calendar startDate, Calendar endDate)
    {
        // Copies only the instant, so later changes to the caller's Calendar don't affect this
        // range.
        this.startDate.setTimeInMillis(startDate.getTimeInMillis());
        this.endDate.setTimeInMillis(endDate.getTimeInMillis());
    }

    /**
     * The system uses this when it restores the fragment; RecordActivity then hands it the range.
     */
    public SmokeRecordListFragment()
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
        rootView = inflater.inflate(R.layout.fragment_smoke_records, container, false);

        // after a configuration change this restored fragment, not the one the activity made, is shown
        ((RecordActivity) getActivity()).smokeFragment = this;

        //控件
        emptyView = rootView.findViewById(R.id.empty_view);
        // Set before listView, so the listView null check in loadRecords also guarantees this
        // helper exists.
        smokeDb = new AppDataStore(getContext(), 1);

        //记录列表
        listView = rootView.findViewById(R.id.main_list);
        // "dateStr" feeds sr_date and "num" feeds smokes_num; the raw "date" is not displayed and
        // is kept for the click listener.
        adapter = new SimpleAdapter(getContext(), records, R.layout.item_record_smokes, new String[]{"dateStr", "num"}, new int[] {R.id.sr_date, R.id.smokes_num});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SmokeRecordItemClickListener(this));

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
        SQLiteDatabase db = smokeDb.openHelper.getReadableDatabase();
        List<Map<String, Object>> dbRecords = new ArrayList<>();
        // smokes_date holds a yyyyMMdd number, so numeric comparison follows calendar order.
        // Formatting drops the time of day from both ends, both ends are inclusive, unlike the
        // purchase list, and the oldest day comes first.
        Cursor cursor = db.rawQuery("SELECT * FROM record_smokes WHERE smokes_delete = 0 AND smokes_date >= "
                + DateFormatter.format(startDate.getTimeInMillis(), "yyyyMMdd") + " AND smokes_date <= "
                + DateFormatter.format(endDate.getTimeInMillis(), "yyyyMMdd") + " ORDER BY smokes_date", null);
        while(cursor.moveToNext())
        {
            Map<String, Object> dbRecord = new HashMap<>();
            dbRecord.put("date", cursor.getInt(cursor.getColumnIndexOrThrow("smokes_date")));
            int date = cursor.getInt(cursor.getColumnIndexOrThrow("smokes_date"));
            String dateFormat = smokeDb.context.getString(R.string.format_date);
            String dateText = String.valueOf(date);
            String dateStr;
            //日期需为8位的yyyyMMdd格式，否则不显示
            if(dateText.length() != 8) {
                dateStr = null;
            }
            else {
                Calendar calendar = Calendar.getInstance();
                // The digits are parsed as midnight of that day and then reformatted with the
                // format_date resource.
                calendar.setTimeInMillis(DateFormatter.parse(dateText + " 0:00:00", "yyyyMMdd HH:mm:ss"));
                dateStr = DateFormatter.format(calendar.getTimeInMillis(), dateFormat);
            }
            dbRecord.put("dateStr", dateStr);
            dbRecord.put("num", cursor.getInt(cursor.getColumnIndexOrThrow("smokes_number")));
            dbRecords.add(dbRecord);
        }
        cursor.close();

        //加载record_smokes表的数据
        records.clear();
        // Rows are gathered while the cursor is open and copied here after it is closed, so
        // records is cleared and refilled in one pass.
        for(Map<String, Object> dbRecord: dbRecords)
        {
            records.add(dbRecord);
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
