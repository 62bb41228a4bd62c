package app.ui.listener;

import android.app.Activity;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import http.HttpCallback;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

/**
 * Handles the quit-group response and moves the UI work onto the main thread.
 */
public class GroupQuitCallback implements HttpCallback {
    public final GroupDetailActivity activity;
    public final QMUITipDialog progressDialog;

    public GroupQuitCallback(GroupDetailActivity activity, QMUITipDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int code, String message) {
        Activity target = activity;
        QMUITipDialog dialog = progressDialog;
        target.runOnUiThread(new UiTask(this, dialog, message, 3));
    }

    @Override
    public void onSuccess(JSONObject response) {
        Activity target = activity;
        QMUITipDialog dialog = progressDialog;
        target.runOnUiThread(new UiActionRunnable(this, dialog, 5));
    }
}
