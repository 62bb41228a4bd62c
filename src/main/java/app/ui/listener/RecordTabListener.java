/*
 * Labels the two record tabs. Position 0 gets the smoke string and every other position the buy
 * string, matching the pager adapter's page order.
 */
package app.ui.listener;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

public class RecordTabListener implements TabLayoutMediator.TabConfigurationStrategy {
    public final RecordActivity activity;

    public RecordTabListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfigureTab(TabLayout.Tab tab, int position) {
        tab.setText(activity.getString(position == 0 ? R.string.tag_smoke : R.string.tag_buy));
    }

}
