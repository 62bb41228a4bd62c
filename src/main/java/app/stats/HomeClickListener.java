package app.stats;

import android.content.Intent;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;
import cn.sollelor.yanyouji.ui.activity.RecordActivity;

/**
 * The home page's taps: 0 and 1 the user page, 3 adding smokes, 2 and 6 adding a purchase (its
 * per-pack price is the pack calculator), 4, 5 and 7 the records, where a day is changed or
 * deleted.
 */
public class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int action;

    public HomeClickListener(HomeFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        // Any code not handled by the cases below, such as 4, 5 or 7, falls to the default and
        // opens the records.
        switch (action) {
            case 0:
            case 1:
                fragment.openUserPage();
                break;
            case 3:
                fragment.startActivity(new Intent(fragment.getContext(), AddSmokeRecordActivity.class));
                break;
            // Both 2 and 6 open the purchase screen.
            case 2:
            case 6:
                fragment.startActivity(new Intent(fragment.getContext(), AddBuyRecordActivity.class));
                break;
            default:
                fragment.startActivity(new Intent(fragment.getContext(), RecordActivity.class));
        }
    }
}
