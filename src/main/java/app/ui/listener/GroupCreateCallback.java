/*
 * Handles the reply to a group-create request. On success it dismisses the progress dialog,
 * inserts the returned group as a row in the local groups table, and finishes the activity. On
 * error it posts UiTask kind 0 to the UI thread, which re-enables the button, dismisses the
 * dialog, and shows the message.
 */
package app.ui.listener;

import android.view.View;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import data.DatabaseHelper;
import http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreateCallback implements HttpCallback {
    public final GroupCreateActivity activity;
    public final View view;

    public GroupCreateCallback(GroupCreateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();

        DatabaseHelper dbHelper = DatabaseHelper.of(activity);
        try {
            // Any missing or mistyped field throws before the insert, so no partial row is
            // written.
            long id = response.getLong("group_id");
            String name = response.getString("group_name");
            String avatar = response.getString("group_avatar");
            String desc = response.getString("group_desc");
            String password = response.getString("group_password");
            // Read as a long, so a uid above the int range is kept whole.
            long manageUid = response.getLong("group_manage_uid");
            int memberNum = response.getInt("group_member_num");
            int memberVersionServer = response.getInt("group_member_version");
            // Arguments are bound in the same order as the column list. The server's member
            // version is stored in group_member_version_server.
            dbHelper.getWritableDatabase().execSQL("INSERT INTO groups " +
                            "(group_id, group_name, group_avatar, group_desc, group_password, group_manage_uid, " +
                            "group_member_num, group_member_version_server) " +
                            "VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
                    new Object[]{id, name, avatar, desc, password, manageUid,
                            memberNum, memberVersionServer});
        } catch (JSONException e) {
            // After a parse failure the insert is skipped, yet the activity still finishes below.
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Uses the (owner, extra, text, kind) constructor, so the view comes before the message.
        activity.runOnUiThread(new UiTask(this, view, msg, 0));
    }

}
