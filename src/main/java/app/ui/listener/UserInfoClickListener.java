package app.ui.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.UserCloseActivity;
import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;
import cn.sollelor.yanyouji.ui.activity.NicknameListener;
import cn.sollelor.yanyouji.ui.activity.SexSelectListener;
import cn.sollelor.yanyouji.ui.activity.UserModifyPasswordActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class UserInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                UserInfoActivity target = this.activity;
                // Two items whose positions AvatarPickListener reads: position 0 requests
                // permissions and position 1 opens the image picker. The cancel button is added by
                // the builder.
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(target);
                builder.setSkinManager(QMUISkinManager.defaultInstance(target));
                builder.setGravityCenter(true);
                builder.setAddCancelBtn(true);
                builder.setCancelText(target.getString(2131689510));
                builder.setOnSheetItemClickListener(new AvatarPickListener(target));
                builder.addItem(target.getString(2131689708));
                builder.addItem(target.getString(2131689698));
                builder.build().show();
                break;
            }
            case 1: {
                final UserInfoActivity target = this.activity;
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(target);
                builder.setTitle(target.getString(2131689728));
                builder.setPlaceholder(target.getString(2131689729));
                // Prefilled with the current name so it can be edited instead of retyped.
                builder.setDefaultText(target.account.getName());
                // 1 is InputType.TYPE_CLASS_TEXT, plain single-line text.
                builder.setInputType(1);
                builder.addAction(target.getString(2131689510), new UserInfoCancelListener(target));
                // NicknameListener receives the builder itself, which owns the edit text holding
                // the new name.
                builder.addAction(target.getString(2131689512), new NicknameListener(target, builder));
                // This must run before setSelection because it creates the edit text; the cursor is
                // then placed after the last character.
                builder.show();
                builder.getEditText().setSelection(target.account.getName().length());
                break;
            }
            case 2: {
                UserInfoActivity target = this.activity;
                QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(target);
                builder.setSkinManager(QMUISkinManager.defaultInstance(target));
                builder.setGravityCenter(true);
                builder.setAddCancelBtn(true);
                builder.setCancelText(target.getString(2131689510));
                // The gender options are added in this order, and SexSelectListener maps them
                // by position.
                builder.setOnSheetItemClickListener(new SexSelectListener(target));
                builder.addItem(target.getString(2131689704));
                builder.addItem(target.getString(2131689703));
                builder.addItem(target.getString(2131689701));
                builder.build().show();
                break;
            }
            case 3: {
                final UserInfoActivity target = this.activity;
                // Opens the password change screen with no extras and no result expected.
                target.startActivity(new Intent(target, UserModifyPasswordActivity.class));
                break;
            }
            case 4: {
                UserInfoActivity target = this.activity;
                // Opened with startActivity, so no result comes back to this screen.
                target.startActivity(new Intent(target, UserCloseActivity.class));
                break;
            }
            // Reached by mode 5 or any other value outside 0 to 4, including negatives.
            default: {
                UserInfoActivity target = this.activity;
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(target);
                builder.setTitle(target.getString(2131689731));
                builder.setMessage(target.getString(2131689732));
                builder.addAction(target.getString(2131689510), new UserInfoDismissListener(target));
                // The logout action is built by hand and not through builder.addAction(text,
                // listener), which lets it carry its own icon and prop values.
                LogoutConfirmListener confirmListener = new LogoutConfirmListener(target);
                // Same string resource as the dialog title, read through the builder's context.
                String actionText = builder.getBaseContext().getResources().getString(2131689731);
                QMUIDialogAction action = new QMUIDialogAction(actionText);
                // 0 means no icon resource.
                action.iconRes(0);
                action.prop(QMUIDialogAction.ACTION_PROP_NEUTRAL);
                action.onClick(confirmListener);
                builder.addAction(action);
                // Tapping the logout action runs LogoutConfirmListener, which clears the account
                // and finishes the activity; the other action only closes the dialog.
                builder.show();
            }
        }
    }
}
