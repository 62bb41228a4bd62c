package app.ui.listener;

import android.app.Activity;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import http.HttpCallback;
import n4.r_2;

import org.json.JSONObject;

/**
 * Handles the quit-group response and moves the UI work onto the main thread.
 */
public class GroupQuitCallback implements HttpCallback {
    public final GroupDetailActivity activity;
    public final r_2 progressDialog;

    public GroupQuitCallback(GroupDetailActivity activity, r_2 progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(int code, String message) {
        Activity target = activity;
        r_2 dialog = progressDialog;
        target.runOnUiThread(new UiTask(this, dialog, message, 3));
    }

    @Override
    public void onSuccess(JSONObject response) {
        Activity target = activity;
        r_2 dialog = progressDialog;
        target.runOnUiThread(new UiActionRunnable(this, dialog, 5));
    }
}
