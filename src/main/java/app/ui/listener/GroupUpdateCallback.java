/*
 * Handles the reply to a group-update request. On success it dismisses the progress dialog,
 * rewrites the name, avatar, description and password of the local row matching group_id, and
 * finishes. On error it posts UiTask kind 1.
 */
package app.ui.listener;

import android.view.View;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import data.DatabaseHelper;
import http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupUpdateCallback implements HttpCallback {
    public final GroupCreateActivity activity;
    public final View view;

    public GroupUpdateCallback(GroupCreateActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.progressDialog.dismiss();

        DatabaseHelper dbHelper = DatabaseHelper.of(activity);
        try {
            long id = response.getLong("group_id");
            String name = response.getString("group_name");
            String avatar = response.getString("group_avatar");
            String desc = response.getString("group_desc");
            String password = response.getString("group_password");
            // The id is bound last to match the WHERE placeholder. If no row has that id, SQLite
            // changes nothing and raises no error. The member count and manager columns are not
            // touched.
            dbHelper.getWritableDatabase().execSQL("UPDATE groups SET " +
                            "group_name = ?, group_avatar = ?, group_desc = ?, group_password = ? " +
                            "WHERE group_id = ?",
                    new Object[]{name, avatar, desc, password, id});
        } catch (JSONException e) {
            // A parse failure skips the update, but the activity still finishes below.
            e.printStackTrace();
        }
        activity.finish();
    }

    @Override
    public void onError(int code, String msg) {
        // Kind 1 re-enables the view, dismisses the progress dialog, and shows msg for 1.5 s.
        activity.runOnUiThread(new UiTask(this, view, msg, 1));
    }

}
