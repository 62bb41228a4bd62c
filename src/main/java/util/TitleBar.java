package util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.sollelor.yanyouji.R;

import app.ui.listener.ClickDispatcher;

/**
 * The title bar that a screen's layout includes: its title, and a back button that finishes the
 * screen.
 */
public class TitleBar {
    public final Activity activity;
    public final TextView titleView;

    /**
     * The layout must include action_bar_title and action_bar_back, or findViewById returns null
     * and this throws.
     */
    public TitleBar(Activity activity, String title, boolean back) {
        this.activity = activity;
        titleView = activity.findViewById(R.id.action_bar_title);
        titleView.setText(title);
        View backView = activity.findViewById(R.id.action_bar_back);
        // GONE rather than INVISIBLE, so a screen without back keeps no empty space for it.
        backView.setVisibility(back ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new ClickDispatcher(this, 5));
    }
}
