/*
 * Opens one of two record-entry screens from the main menu popup: 0 starts AddSmokeRecordActivity
 * and any other value AddBuyRecordActivity. In both cases the popup dialog is cancelled after the
 * start call, so the menu closes as the new screen opens.
 */
package app.ui.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;
import cn.sollelor.yanyouji.ui.activity.MainActivity;

public final class MainMenuDialogListener implements View.OnClickListener
{
    public final int action;
    public final MainActivity activity;
    public final AlertDialog dialog;

    public MainMenuDialogListener(MainActivity activity, AlertDialog dialog, int action)
    {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
            {
                Activity activity = this.activity;
                AlertDialog dialog = this.dialog;

                Intent intent = new Intent(activity, AddSmokeRecordActivity.class);
                activity.startActivity(intent);

                // cancel rather than dismiss, so any cancel listener registered on the dialog also
                // runs before it is dismissed.
                dialog.cancel();

                break;
            }
            default:
            {
                Activity activity = this.activity;
                AlertDialog dialog = this.dialog;

                Intent intent = new Intent(activity, AddBuyRecordActivity.class);
                activity.startActivity(intent);
                dialog.cancel();
                break;
            }
        }
    }
}
