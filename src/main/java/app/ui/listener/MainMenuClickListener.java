/*
 * Handles the main screen's navigation clicks: 0 and 1 switch to the home and group pages, and any
 * other value opens a popup menu at the bottom. The popup spans the full width, dims the screen
 * behind it, pads itself above the screen's navigation view and offers two entries handled by
 * MainMenuDialogListener.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sollelor.yanyouji.ui.activity.MainActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

public final class MainMenuClickListener implements View.OnClickListener
{
    public final int action;
    public final MainActivity activity;

    public MainMenuClickListener(MainActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
            {
                MainActivity activity = this.activity;
                activity.switchTo(activity.homePage);
            }
            break;
            case 1:
            {
                MainActivity activity = this.activity;
                activity.switchTo(activity.groupPage);
            }
            break;
            default:
            {
                MainActivity activity = this.activity;

                AlertDialog dialog = (new AlertDialog.Builder(activity)).create();
                // The dialog is shown before its window is configured, so the content set
                // afterwards replaces the dialog's own content instead of being overwritten on
                // first show.
                dialog.show();

                Window window = dialog.getWindow();
                if (window != null)
                {
                    window.setContentView(2131427388);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    window.setGravity(Gravity.BOTTOM);

                    WindowManager.LayoutParams params = window.getAttributes();
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    // Dims the content behind the popup lightly.
                    params.dimAmount = 0.2F;
                    window.setAttributes(params);
                    // The height is read at click time, after layout; a view not yet laid out
                    // would report 0, leaving only the 10 dp margin.
                    int navigationHeight = activity.findViewById(2131230723).getHeight();

                    // Keep the menu above the bottom navigation bar
                    LinearLayout linearLayout = (LinearLayout) window.findViewById(2131230903);
                    // Bottom padding is the navigation height plus 10 dp; a 150 px navigation view
                    // on a screen where 10 dp is 30 px gives 180 px.
                    linearLayout.setPadding(0, 0, 0, navigationHeight + QMUIDisplayHelper.dp2px(activity, 10));
                    // Clicks on the padded root layout go to ClickDispatcher with the dialog and
                    // mode 1.
                    linearLayout.setOnClickListener(new ClickDispatcher(dialog, 1));

                    // Entry code 0 opens the smoke record screen and 1 the buy record screen, as
                    // MainMenuDialogListener maps them.
                    window.findViewById(2131230808).setOnClickListener(new MainMenuDialogListener(activity, dialog, 0));
                    window.findViewById(2131230807).setOnClickListener(new MainMenuDialogListener(activity, dialog, 1));
                }
            }
            break;
        }
    }
}
