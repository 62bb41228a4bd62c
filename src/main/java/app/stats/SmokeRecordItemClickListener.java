/*
 * Opens the daily smoke-count editor for a tapped row of SmokeRecordListFragment. It copies that
 * row's numeric yyyyMMdd date, its display text and its count into the Intent.
 */
package app.stats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sollelor.yanyouji.ui.activity.RecordEditSmokeActivity;

public class SmokeRecordItemClickListener implements AdapterView.OnItemClickListener
{
    public final SmokeRecordListFragment owner;

    public SmokeRecordItemClickListener(SmokeRecordListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        //设置Intent参数
        Intent intent = new Intent(owner.getContext(), RecordEditSmokeActivity.class);
        // The casts unbox the Integers that loadRecords stored from Cursor.getInt. dateStr can be
        // null when the stored date is not eight digits.
        intent.putExtra("date", (int)owner.records.get(i).get("date"));
        intent.putExtra("dateStr", (String)owner.records.get(i).get("dateStr"));
        intent.putExtra("num", (int)owner.records.get(i).get("num"));

        //启动Activity
        owner.startActivityForResult(intent, 0);
    }
}
