package app.ui.listener;

import android.app.Activity;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;

import data.AppDataStore;
import http.HttpCallback;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.json.JSONObject;

public class CloseRequestCallback implements HttpCallback {
    public final UserCloseConfirmActivity activity;
    public final QMUITipDialog progressDialog;

    public CloseRequestCallback(UserCloseConfirmActivity activity, QMUITipDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onError(int code, String message) {
        Activity target = activity;
        QMUITipDialog dialog = progressDialog;
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise, so either calling thread works.
        target.runOnUiThread(new UiTask(this, dialog, message, 4));
    }

    @Override
    public void onSuccess(JSONObject obj) {
        // The store is cleared on the calling thread, before the UI task is posted.
        new AppDataStore(activity, 2).clear();
        Activity target = activity;
        QMUITipDialog dialog = progressDialog;
        target.runOnUiThread(new UiActionRunnable(this, dialog, 6));
    }
}
