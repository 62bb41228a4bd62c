/*
 * Shows exactly one of the two layouts in the dialog window when a tab is selected; leaving a tab
 * or selecting the already selected one changes nothing.
 */
package widget;

import android.view.View;
import android.view.Window;

import cn.sollelor.yanyouji.R;

import com.google.android.material.tabs.TabLayout;

/**
 * Switches the range dialog between the month picker (tab 0) and the custom range (tab 1).
 */
public class RangeTabListener implements TabLayout.OnTabSelectedListener {
    public final DateRange range;
    public final Window window;

    public RangeTabListener(DateRange range, Window window) {
        this.range = range;
        this.window = window;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 1 counts as custom, so any other position shows the month layout.
        boolean custom = tab.getPosition() == 1;
        window.findViewById(R.id.month_layout).setVisibility(custom ? View.GONE : View.VISIBLE);
        window.findViewById(R.id.customize_layout).setVisibility(custom ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
