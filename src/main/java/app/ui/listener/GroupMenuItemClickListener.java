package app.ui.listener;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.sollelor.yanyouji.ui.activity.GroupCreateActivity;
import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.List;

public class GroupMenuItemClickListener implements AdapterView.OnItemClickListener {
    public final GroupDetailActivity activity;
    public final List items;
    public final String inviteOption;
    public final String manageOption;
    public final String quitOption;

    public GroupMenuItemClickListener(GroupDetailActivity activity, List items, String inviteOption, String manageOption, String quitOption) {
        this.activity = activity;
        this.items = items;
        this.inviteOption = inviteOption;
        this.manageOption = manageOption;
        this.quitOption = quitOption;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Closed first so it is gone whatever the tapped item turns out to be, including a label
        // that matches no option.
        activity.menuPopup.dismiss();
        // items has to hold Strings in the same order as the popup rows, since position indexes it
        // directly and the cast fails for any other type.
        String selected = (String) items.get(position);
        if (selected.equals(inviteOption)) {
            // this option has no action here
        } else if (selected.equals(manageOption)) {
            Intent intent = new Intent(activity, GroupCreateActivity.class);
            // The edit screen receives the current group's id under group_id.
            intent.putExtra("group_id", activity.group.id);
            activity.startActivity(intent);
        } else if (selected.equals(quitOption)) {
            GroupDetailActivity target = activity;
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(target);
            builder.setMessage(target.getString(2131689546));
            // The first action only dismisses; the second runs GroupQuitConfirmListener, which
            // sends the quit request.
            builder.addAction(target.getString(2131689510), new GroupCancelListener(target));
            builder.addAction(target.getString(2131689512), new GroupQuitConfirmListener(target));
            builder.show();
        }
    }
}
