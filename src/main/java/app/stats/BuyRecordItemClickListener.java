/*
 * Opens the purchase editor for a tapped row of BuyRecordListFragment, passing that row's database
 * id.
 */
package app.stats;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;

public class BuyRecordItemClickListener implements AdapterView.OnItemClickListener
{
    public final BuyRecordListFragment owner;

    public BuyRecordItemClickListener(BuyRecordListFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        //设置Intent参数
        Intent intent = new Intent(owner.getContext(), AddBuyRecordActivity.class);
        // The position i indexes the fragment's records list, which is the adapter's own data, and
        // the id was stored from Cursor.getLong, so it unboxes as Long.
        intent.putExtra("id", (long)owner.records.get(i).get("id"));

        //启动Activity
        owner.startActivityForResult(intent, 0);
    }
}
