/*
 * Runs one of three main-thread tasks, picked by an action code, against a target typed only as
 * Object, so callbacks in different screens can share one Runnable type. The target's runtime type
 * must match the code: 0 expects a UserModifyPasswordCallback, 1 a SplashActivity, and any other
 * value a SnackbarHelper. A mismatch throws ClassCastException when the task runs, not when it is
 * built.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sollelor.yanyouji.ui.activity.MainActivity;
import cn.sollelor.yanyouji.ui.splash.SplashActivity;

import widget.SnackbarHelper;

public final class ActivityTaskRunnable implements Runnable
{
    public final int action;
    public final Object target;

    public ActivityTaskRunnable(Object target, int action)
    {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run()
    {
        switch (action)
        {
            case 0:
            {
                UserModifyPasswordCallback callback = (UserModifyPasswordCallback) target;
                // The toast is built on the application context rather than the activity, so it
                // can stay on screen after the activity is finished a few lines below.
                Context context = callback.activity.getApplicationContext();
                String message = callback.activity.getString(2131689689);
                Toast toast = Toast.makeText(context.getApplicationContext(), message, 0);
                toast.setGravity(17, 0, 0);
                toast.show();
                callback.activity.finish();
            }
            break;
            case 1:
            {
            final SplashActivity activity = (SplashActivity) target;

            Intent intent = new Intent();
            intent.setClass(activity, MainActivity.class);
            intent.setFlags(268468224);
            activity.startActivity(intent);
            // Passing 0 and 0 turns off the transition animation when the splash screen hands over
            // to the main screen.
            activity.overridePendingTransition(0, 0);
            }
            break;
            default:
            {
                // Every code other than 0 and 1 comes here, so an unexpected action dismisses a
                // popup instead of being ignored.
                SnackbarHelper helper = (SnackbarHelper) target;
                helper.popup.dismiss();
            }
            break;
        }
    }
}
