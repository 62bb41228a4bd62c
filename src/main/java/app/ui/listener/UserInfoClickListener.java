package app.ui.listener;

import android.content.Intent;
import android.view.View;

import cn.sollelor.yanyouji.ui.activity.NameEditConfirmListener;
import cn.sollelor.yanyouji.ui.activity.UserCloseActivity;
import cn.sollelor.yanyouji.ui.activity.UserInfoActivity;
import cn.sollelor.yanyouji.ui.activity.UserInfoGenderListener;
import cn.sollelor.yanyouji.ui.activity.UserModifyPasswordActivity;

import g4.h;
import n4.b_2;
import n4.k_2;
import n4.m_2;

/**
 * One click handler for every row on the user info screen, chosen by mode; any value from 5 upward
 * means logout.
 */
public final class UserInfoClickListener implements View.OnClickListener {
    public final int mode;
    public final UserInfoActivity activity;

    public UserInfoClickListener(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (mode) {
            // Avatar source sheet; AvatarPickListener relies on this item order, with position 0
            // first and position 1 second.
            case 0: {
                UserInfoActivity target = this.activity;
                b_2.e_2 builder = new b_2.e_2(target);
                builder.e = h.c(target);
                builder.c = true;
                builder.h = true;
                builder.d = target.getString(2131689510);
                builder.i = new AvatarPickListener(target);
                builder.b(target.getString(2131689708));
                builder.b(target.getString(2131689698));
                builder.a().show();
                break;
            }
            case 1: {
                final UserInfoActivity target = this.activity;
                k_2.a_2 builder = new k_2.a_2(target);
                builder.i(target.getString(2131689728));
                builder.j = target.getString(2131689729);
                // The name field starts filled with the current name.
                builder.n = target.account.getName();
                builder.m = 1;
                builder.a(target.getString(2131689510), new UserInfoCancelListener(target));
                builder.a(target.getString(2131689512), new NameEditConfirmListener(target, builder));
                // This must run before setSelection because it creates builder.k; the cursor is
                // then placed after the last character.
                builder.j();
                builder.k.setSelection(target.account.getName().length());
                break;
            }
            case 2: {
                UserInfoActivity target = this.activity;
                b_2.e_2 builder = new b_2.e_2(target);
                builder.e = h.c(target);
                builder.c = true;
                builder.h = true;
                builder.d = target.getString(2131689510);
                // The gender options are added in this order, and UserInfoGenderListener maps them
                // by position.
                builder.i = new UserInfoGenderListener(target);
                builder.b(target.getString(2131689704));
                builder.b(target.getString(2131689703));
                builder.b(target.getString(2131689701));
                builder.a().show();
                break;
            }
            case 3: {
                final UserInfoActivity target = this.activity;
                target.startActivity(new Intent(target, UserModifyPasswordActivity.class));
                break;
            }
            case 4: {
                UserInfoActivity target = this.activity;
                target.startActivity(new Intent(target, UserCloseActivity.class));
                break;
            }
            default: {
                UserInfoActivity target = this.activity;
                k_2.b_2 builder = new k_2.b_2(target);
                builder.i(target.getString(2131689731));
                builder.j = target.getString(2131689732);
                builder.a(target.getString(2131689510), new UserInfoDismissListener(target));
                // The logout action is built by hand and not through builder.a, which lets it
                // carry its own b and c values.
                LogoutConfirmListener confirmListener = new LogoutConfirmListener(target);
                String actionText = builder.a.getResources().getString(2131689731);
                m_2 action = new m_2(actionText);
                action.b = 0;
                action.c = 1;
                action.e = confirmListener;
                // Actions show in the order they are added, so cancel comes first and logout
                // second.
                builder.f.add(action);
                builder.j();
            }
        }
    }
}
