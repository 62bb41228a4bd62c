package app.ui.listener;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

public final class GroupLayoutRunnable implements Runnable {
    public final int mode;
    public final GroupDetailActivity activity;

    public GroupLayoutRunnable(GroupDetailActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * View heights are 0 until layout has happened, so this has to run after the views are
     * measured, or the margins come out as 0.
     */
    public final void run() {
        switch (mode) {
            case 0: {
                GroupDetailActivity target = this.activity;
                int height = target.infoContainer.getHeight();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) target.memberList.getLayoutParams();
                // Example: an info container 320 px tall gives the member list a 320 px top
                // margin.
                params.topMargin = height;
                target.memberList.setLayoutParams(params);
                break;
            }
            default: {
                GroupDetailActivity target = this.activity;
                // Stores the scroll content height, which GroupScrollListener later
                // uses as the container's starting top margin.
                target.scrollContentHeight = target.scrollContent.getHeight();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) target.infoContainer.getLayoutParams();
                // Kept on the activity so the scroll listener can change the same params object on
                // each scroll without reading them again.
                target.layoutParams = params;
                params.topMargin = target.scrollContentHeight;
                target.infoContainer.setLayoutParams(params);
                break;
            }
        }
    }
}
