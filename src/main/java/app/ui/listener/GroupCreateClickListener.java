/*
 * Handles three clicks on the group create or edit screen by action code: 0 opens a bottom sheet
 * of avatar choices, 1 validates the form and sends a create or modify request, and any other
 * value asks for confirmation before disbanding. Form text is copied into the activity's pending
 * fields before validation, and the HTTP callbacks are handed the clicked view, which stays
 * disabled while a request is in flight.
 */
package app.ui.listener;

import android.view.View;

import http.HttpRequest;
import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import widget.SnackbarHelper;

public final class GroupCreateClickListener implements View.OnClickListener
{
    public final int action;
    public final GroupCreateActivity activity;

    public GroupCreateClickListener(GroupCreateActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
            case 0:
            {
                GroupCreateActivity activity = this.activity;

                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(activity);
                builder.setSkinManager(QMUISkinManager.defaultInstance(activity));
                builder.setAddCancelBtn(true);
                builder.setGravityCenter(true);
                // GroupCreateImagePickListener acts on item positions 0, 1 and 2, so the order of
                // the addItem calls below must match the order it expects.
                builder.setOnSheetItemClickListener(new GroupCreateImagePickListener(activity));
                builder.addItem(activity.getString(2131689708));
                builder.addItem(activity.getString(2131689698));
                builder.addItem(activity.getString(2131689539));
                builder.build().show();
                break;
            }
            case 1:
            {
                GroupCreateActivity activity = this.activity;

                // Disabled first so repeated taps cannot send duplicate requests; each validation
                // failure below re-enables it before the hint is shown.
                view.setEnabled(false);
                activity.pendingName = activity.nameInput.getText().toString();
                activity.pendingPassword = activity.passwordInput.getText().toString();
                activity.pendingDesc = activity.descInput.getText().toString();

                int hintText;
                if (activity.pendingName.length() == 0)
                {
                    view.setEnabled(true);
                    hintText = 2131689538;
                }
                else if (activity.pendingPassword.length() > 0 && activity.pendingPassword.length() != 6)
                {
                    // The password may be left empty, but if given it must be exactly 6
                    // characters: "" and "123456" pass, "12345" and "1234567" fail.
                    view.setEnabled(true);
                    hintText = 2131689537;
                }
                else
                {
                    activity.progressDialog.show();
                    // A groupId of 0 means no existing group, so a create request is sent; any
                    // other id sends a modify request that also carries group_id.
                    if (activity.groupId == 0L)
                    {
                        HttpRequest request = new HttpRequest(activity, "https://app.grouptracker.example/api/group/create.php");
                        request.addParam("avatar", activity.pendingAvatar);
                        request.addParam("name", activity.pendingName);
                        request.addParam("password", activity.pendingPassword);
                        request.addParam("desc", activity.pendingDesc);
                        request.send(new GroupCreateCallback(activity, view));
                    }
                    else
                    {
                        HttpRequest request = new HttpRequest(activity, "https://app.grouptracker.example/api/group/modify.php");
                        request.addParam("group_id", activity.groupId);
                        request.addParam("avatar", activity.pendingAvatar);
                        request.addParam("name", activity.pendingName);
                        request.addParam("password", activity.pendingPassword);
                        request.addParam("desc", activity.pendingDesc);
                        request.send(new GroupUpdateCallback(activity, view));
                    }
                    // Returns so the hint below is skipped; on this path the view stays disabled
                    // until the request's callback acts.
                    return;
                }

                // Reached only from the two validation failures, with hintText set by whichever
                // check failed.
                SnackbarHelper.make(activity, activity.getString(hintText), 1500, view).show();
                break;
            }
            default:
            {
                GroupCreateActivity activity = this.activity;

                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(activity);
                builder.setMessage(activity.getString(2131689550));
                builder.addAction(activity.getString(2131689510), new NoopDialogListener(activity));
                // Only the second action leads to disbanding; GroupDisbandListener gets the
                // activity and the clicked view.
                builder.addAction(activity.getString(2131689512), new GroupDisbandListener(activity, view));
                builder.show();
                break;
            }

        }
    }
}
