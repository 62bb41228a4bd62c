package app.ui.listener;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.sollelor.yanyouji.ui.activity.MainActivity;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * Handles bottom-menu clicks. Actions 0 and 1 switch pages, and any other value opens the
 * add-record popup.
 */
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
                activity.switchTo(activity.firstPage);
            }
            break;
            case 1:
            {
                MainActivity activity = this.activity;
                activity.switchTo(activity.secondPage);
            }
            break;
            default:
            {
                MainActivity activity = this.activity;

                // show() must come before getWindow() changes so that the window exists and the
                // custom content view replaces the default layout.
                AlertDialog builder = (new AlertDialog.Builder(activity)).create();
                builder.show();

                Window window = builder.getWindow();
                if (window != null)
                {
                    window.setContentView(2131427388);
                    // A transparent background lets the custom layout's own shape show instead of
                    // the dialog frame.
                    window.setBackgroundDrawable(new ColorDrawable(0));
                    window.setGravity(80);

                    WindowManager.LayoutParams param = window.getAttributes();
                    param.width = -1;
                    param.flags = 2;
                    // Dims the content behind the popup lightly; flags = 2 enables the dim.
                    param.dimAmount = 0.2F;
                    window.setAttributes(param);
                    // Read at click time, so the navigation view is already laid out and has a
                    // real height.
                    int navigationHeight = activity.findViewById(2131230723).getHeight();

                    // Keep the menu above the bottom navigation bar
                    LinearLayout linearLayout = (LinearLayout) window.findViewById(2131230903);
                    // Example: with a 56 px navigation bar and 10 dp equal to 30 px, the bottom
                    // padding is 86 px.
                    linearLayout.setPadding(0, 0, 0, navigationHeight + QMUIDisplayHelper.dp2px(activity, 10));
                    // Tapping the padded container area dismisses the popup through
                    // ClickDispatcher.
                    linearLayout.setOnClickListener(new ClickDispatcher(builder, 1));

                    window.findViewById(2131230808).setOnClickListener(new MainMenuDialogListener(activity, builder, 0));
                    window.findViewById(2131230807).setOnClickListener(new MainMenuDialogListener(activity, builder, 1));
                }
            }
            break;
        }
    }
}
