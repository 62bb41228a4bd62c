/*
 * Supplies exactly two pages to a ViewPager2. Both are fragment instances already held on the
 * activity, returned as they are rather than created here.
 */
package app.ui.listener;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import cn.sollelor.yanyouji.ui.activity.RecordActivity;

public class RecordPagerAdapter extends FragmentStateAdapter {
    public final RecordActivity activity;

    public RecordPagerAdapter(RecordActivity activity, FragmentActivity fa) {
        super(fa);
        this.activity = activity;
    }

    @Override
    public Fragment createFragment(int position) {
        // Any position other than 0 returns buyFragment.
        return position == 0 ? activity.smokeFragment : activity.buyFragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }
}
