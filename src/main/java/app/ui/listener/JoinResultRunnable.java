/*
 * Ends the join flow on the main thread once the data sync reports back: it hides the progress
 * dialog, opens GroupDetailActivity for the entered group id if the join succeeded, and finishes
 * the join screen in both cases.
 */
package app.ui.listener;

import android.content.Intent;
import android.widget.EditText;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class JoinResultRunnable implements Runnable
{
    public final GroupJoinFlowCallback owner;
    public final QMUITipDialog dialog;
    public final boolean success;
    public final EditText groupIdField;

    public JoinResultRunnable(GroupJoinFlowCallback owner, QMUITipDialog dialog, boolean success, EditText groupIdField)
    {
        this.owner = owner;
        this.dialog = dialog;
        this.success = success;
        this.groupIdField = groupIdField;
    }

    @Override
    public final void run()
    {
        GroupJoinFlowCallback owner = this.owner;

        final QMUITipDialog progressDialog = dialog;
        final boolean joined = success;
        final EditText groupIdInput = groupIdField;

        progressDialog.dismiss();
        if (joined)
        {
            Intent intent = new Intent(owner.activity, GroupDetailActivity.class);
            // The typed text is parsed with Long.valueOf, so the extra is a long; empty or
            // non-numeric text throws NumberFormatException here, before finish is reached.
            intent.putExtra("group_id", Long.valueOf(groupIdInput.getText().toString()));
            owner.activity.startActivity(intent);
        }

        owner.activity.finish();
    }
}
