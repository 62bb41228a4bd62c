/*
 * Handles the server reply to a group join. An error goes to GroupQueryResultRunnable with mode 2
 * on the main thread. A success reads update_time from the response and passes it to
 * DataSync.sync, whose result is posted back to the main thread as a JoinResultRunnable that hides
 * the dialog and closes the screen, opening the group first if the sync succeeded.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import http.HttpCallback;
import cn.sollelor.yanyouji.ui.activity.GroupJoinActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import smoke.SmokeResultCallback;
import sync.DataSync;
import widget.SnackbarHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinFlowCallback implements HttpCallback
{
    public final GroupJoinActivity activity;
    public final QMUITipDialog dialog;
    public final EditText passwordInput;
    public final View view;
    public final EditText groupIdInput;

    public GroupJoinFlowCallback(GroupJoinActivity activity, QMUITipDialog dialog, EditText passwordInput, View view, EditText groupIdInput)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.passwordInput = passwordInput;
        this.view = view;
        this.groupIdInput = groupIdInput;
    }

    @Override
    public void onError(int code, String message)
    {
        final String error = message;

        activity.runOnUiThread(new GroupQueryResultRunnable(this, dialog, error, passwordInput, view, 2));
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        try
        {
            JSONObject result = response;
            // getString throws JSONException when update_time is missing, which sends control to
            // the catch block and skips the sync.
            String previousUpdateTime = result.getString("update_time");
            SmokeResultCallback callback = new SmokeResultCallback()
            {
                @Override
                public void onResult(boolean success, String result)
                {
                    // The sync callback may arrive off the main thread.
                    activity.runOnUiThread(new JoinResultRunnable(GroupJoinFlowCallback.this, dialog, success, groupIdInput));
                }
            };

            DataSync.sync(activity, previousUpdateTime, callback);
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
            // Undoes the waiting state: hides the dialog, shows an error hint anchored to the
            // password field and re-enables the view so the user can try again.
            dialog.dismiss();

            SnackbarHelper.make(activity, activity.getString(2131689558), 1500, passwordInput).show();
            view.setEnabled(true);
        }
    }


}
