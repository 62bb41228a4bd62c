/*
 * Handles the reply to a disband request. Success deletes the group by id through groupDao,
 * dismisses the progress dialog, and finishes. An error posts UiTask kind 2 to the UI thread.
 */
package app.ui.listener;

import android.view.View;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import http.HttpCallback;

import org.json.JSONObject;

public class GroupDisbandCallback implements HttpCallback {
    public final GroupCreateActivity activity;
    public final View view;

    public GroupDisbandCallback(GroupCreateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.groupDao.deleteGroup(activity.groupId);
        activity.progressDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        // This is the (owner, text, extra, kind) constructor, so the message comes before the view
        // here.
        activity.runOnUiThread(new UiTask(this, msg, view, 2));
    }

}
