/*
 * Receives the group lookup reply and hands both outcomes to GroupQueryResultRunnable on the main
 * thread. The constructor chosen picks the path: the error form takes the message and mode 1, the
 * success form takes the JSON result. The dialog, input and view are passed through unchanged so
 * the runnable can update them.
 */
package app.ui.listener;

import android.view.View;
import android.widget.EditText;

import http.HttpCallback;
import cn.sollelor.yanyouji.ui.activity.GroupJoinActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

public class GroupQueryCallback implements HttpCallback
{
    public final GroupJoinActivity activity;
    public final QMUITipDialog dialog;
    public final EditText input;
    public final View view;

    public GroupQueryCallback(GroupJoinActivity activity, QMUITipDialog dialog, EditText input, View view)
    {
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.view = view;
    }

    @Override
    public void onError(int code, String message)
    {
        final String error = message;

        activity.runOnUiThread(new GroupQueryResultRunnable(this, dialog, error, input, view, 1));
    }

    @Override
    public void onSuccess(JSONObject response)
    {
        final QMUITipDialog inputDialog = dialog;
        final View joinView = view;
        final EditText groupIdInput = input;
        final JSONObject result = response;

        activity.runOnUiThread(new GroupQueryResultRunnable(this, inputDialog, joinView, result, groupIdInput));
    }
}
