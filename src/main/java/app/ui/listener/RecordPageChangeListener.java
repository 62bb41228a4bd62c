/*
 * Loads a record page's data when it is selected. Position 0 goes to the smoke fragment and any
 * other position to the buy fragment.
 */
package app.ui.listener;

import androidx.viewpager2.widget.ViewPager2;

import cn.sollelor.yanyouji.ui.activity.RecordActivity;

public class RecordPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final RecordActivity activity;

    public RecordPageChangeListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Each page loads its data only the first time it is shown
        if (activity.loaded[position]) {
            // The flag is cleared before loading, so a true value means "not loaded yet" and
            // reselecting the page does not reload it.
            activity.loaded[position] = false;
            if (position == 0) {
                activity.smokeFragment.loadRecords();
            } else {
                activity.buyFragment.loadRecords();
            }
        }
    }
}
