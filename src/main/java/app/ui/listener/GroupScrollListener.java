package app.ui.listener;

import android.view.View;
import android.widget.RelativeLayout;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

public class GroupScrollListener implements View.OnScrollChangeListener {
    public final GroupDetailActivity activity;

    public GroupScrollListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        GroupDetailActivity target = activity;
        // header opacity follows the scroll position, clamped to [0, 1]
        float alpha = (float) scrollY / (float) (target.scrollContentHeight - target.tabIndex);
        if (alpha > 1.0F) {
            alpha = 1.0F;
        } else if (alpha < 0.0F) {
            alpha = 0.0F;
        }

        target.headerLayout.setAlpha(alpha);
        // mutate gives this drawable its own state so the alpha change does not reach other
        // drawables sharing it; 0.5 becomes (int) 127.5 = 127.
        activity.actionBar.getBackground().mutate().setAlpha((int) (alpha * 255.0F));
        target = activity;
        int topMargin = target.scrollContentHeight - scrollY;
        int minMargin = target.tabIndex;
        // With the same numbers, scrollY 250 gives a margin of 350. scrollY 550 gives 50, which is
        // raised to 100 so the container stops at tabIndex.
        if (topMargin < minMargin) {
            topMargin = minMargin;
        }

        // Uses the params stored on the activity, as GroupLayoutRunnable's default mode does, and
        // sets them back so the new margin takes effect.
        RelativeLayout.LayoutParams params = target.layoutParams;
        params.topMargin = topMargin;
        target.infoContainer.setLayoutParams(params);
    }
}
