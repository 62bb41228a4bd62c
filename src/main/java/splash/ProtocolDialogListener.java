/*
 * Handles the agreement dialog's two buttons and dismisses the dialog first either way.
 */
package splash;

import android.app.AlertDialog;
import android.view.View;

import cn.sollelor.yanyouji.ui.splash.SplashActivity;

/**
 * The agreement dialog's buttons: 0 cancels and closes the app, 1 accepts and enters.
 */
public class ProtocolDialogListener implements View.OnClickListener {
    public final SplashActivity activity;
    public final AlertDialog dialog;
    public final int mode;

    public ProtocolDialogListener(SplashActivity activity, AlertDialog dialog, int mode) {
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Any mode other than 0 counts as acceptance.
        if (mode == 0) {
            activity.finish();
            return;
        }
        // The agreement is saved before initializing and entering. enterMain gets false, as
        // LoginTokenCallback passes after clearing a refused account.
        activity.preferences.putPreferenceBoolean("agree_protocol", true);
        activity.app.initialize();
        activity.enterMain(false);
    }
}
