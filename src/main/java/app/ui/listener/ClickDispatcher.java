/*
 * Handles clicks for several screens with one listener class; the mode fixed at construction picks
 * the action and target is cast to the screen it acts on. Mode 0 builds and shows the group menu
 * popup, 1 cancels a dialog, 2 requires an agreement box before opening the close-account
 * confirmation, 3 checks and sends a password change, 4 checks and sends a signup, and any other
 * value finishes the title bar's activity. The password and signup paths disable their button
 * while checking, re-enable it on each local rejection, and leave it disabled once a request is
 * sent.
 */
package app.ui.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;
import cn.sollelor.yanyouji.ui.activity.UserCloseActivity;
import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;
import cn.sollelor.yanyouji.ui.activity.UserModifyPasswordActivity;
import cn.sollelor.yanyouji.ui.activity.UserSignupActivity;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import http.HttpRequest;
import util.TitleBar;
import util.IdGenerator;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Values 0 to 4 have their own branch in onClick; every other value goes to the finish branch.
     */
    public final int mode;
    /**
     * Held as Object and cast only in onClick, so a mode paired with the wrong target type fails
     * with ClassCastException at click time, not at construction.
     */
    public final Object target;

    public ClickDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Mode picks the action, and target must be the matching type: GroupDetailActivity,
        // AlertDialog, UserCloseActivity, UserModifyPasswordActivity, UserSignupActivity, or
        // TitleBar for any other mode.
        switch (mode) {
            case 0: {
                GroupDetailActivity activity = (GroupDetailActivity) target;
                String inviteItem = activity.getString(2131689540);
                String managerItem = activity.getString(2131689541);
                String quitItem = activity.getString(2131689545);
                // The stored uid is a string parsed to a long, with "0" when absent. A user with
                // no stored uid therefore matches only a manager uid of 0. The popup shows either
                // the manager entry followed by quit, or quit alone.
                ArrayList list = new ArrayList<>();
                // The manager-only entry is shown to the group's manager alone
                if (activity.group.manageUid == Long.valueOf(activity.account.getString("uid", "0")).longValue()) {
                    list.add(managerItem);
                }
                list.add(quitItem);
                ArrayAdapter adapter = new ArrayAdapter<>(activity, 2131427404, list);
                // The item listener receives the same list the adapter shows, together with all
                // three labels.
                GroupMenuItemClickListener itemListener = new GroupMenuItemClickListener(activity, list, inviteItem, managerItem, quitItem);
                // The sizes are given in dp and converted to pixels for the current screen: 130 dp
                // wide and at most 300 dp tall.
                QMUIPopup popup = QMUIPopups.listPopup(activity, QMUIDisplayHelper.dp2px(activity, 130), QMUIDisplayHelper.dp2px(activity, 300), adapter, itemListener);
                popup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
                popup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
                // The 6 dp gap applies only when the popup opens below the anchor. Above it, the
                // vertical offset is 0.
                int offset = QMUIDisplayHelper.dp2px(activity, 6);
                popup.edgeProtection(0);
                popup.offsetX(0);
                popup.offsetYIfBottom(offset);
                popup.offsetYIfTop(0);
                popup.shadow(true);
                popup.skinManager(QMUISkinManager.defaultInstance(activity));
                popup.show(v);
                // The shown popup is stored on the activity so it can be reached outside this
                // listener.
                activity.menuPopup = popup;
                return;
            }
            case 1:
                ((AlertDialog) target).cancel();
                return;
            case 2: {
                UserCloseActivity activity = (UserCloseActivity) target;
                // If the box is unchecked, the view shakes and nothing else happens. If it is
                // checked, the confirmation screen opens with request code 0, and its result comes
                // back to this activity's onActivityResult.
                if (!activity.agreeCheckBox.isChecked()) {
                    shake(activity.agreeCheckBox);
                    return;
                }
                activity.startActivityForResult(new Intent(activity, UserCloseConfirmActivity.class), 0);
                return;
            }
            case 3: {
                UserModifyPasswordActivity activity = (UserModifyPasswordActivity) target;
                // Disabled first so repeated taps cannot send twice. Each failing check falls
                // through to re-enable it below; only the send path returns with the button still
                // disabled.
                v.setEnabled(false);
                String oldPassword = activity.oldPasswordInput.getText().toString();
                String newPassword = activity.newPasswordInput.getText().toString();
                String confirmPassword = activity.confirmPasswordInput.getText().toString();
                // Accepts 6 to 20 printable ASCII characters from '!' to '~'. "abc 123" fails on
                // the space and "abc!123" passes. The old password gets no local check.
                if (!Pattern.compile("^[\\x21-\\x7E]{6,20}$").matcher(newPassword).matches()) {
                    activity.newPasswordTip.setText(activity.getString(2131689713));
                } else if (!newPassword.equals(confirmPassword)) {
                    activity.confirmPasswordTip.setText(activity.getString(2131689516));
                } else {
                    // Both the old and the new password pass through IdGenerator.encode before
                    // they are added as parameters.
                    HttpRequest request = new HttpRequest(activity, "https://app.example/api/user/modifyPassword.php");
                    request.addParam("oldPwd", IdGenerator.encode(oldPassword));
                    request.addParam("newPwd", IdGenerator.encode(newPassword));
                    // The clicked view goes to the callback, which receives the disabled button.
                    request.send(new UserModifyPasswordCallback(activity, v));
                    return;
                }
                v.setEnabled(true);
                return;
            }
            case 4: {
                UserSignupActivity activity = (UserSignupActivity) target;
                String username = activity.nameInput.getText().toString();
                String password = activity.passwordInput.getText().toString();
                String confirmPassword = activity.confirmInput.getText().toString();
                // Disabled before any check. Each rejection below re-enables it before returning,
                // so only a sent request leaves it disabled.
                activity.signupButton.setEnabled(false);
                // Allows 6 to 20 digits, letters, underscores or hyphens. "user.name" fails on the
                // dot and "user_name" passes.
                if (!Pattern.compile("^[0-9a-zA-Z_\\-]{6,20}$").matcher(username).matches()) {
                    activity.signupButton.setEnabled(true);
                    activity.nameHint.setText(activity.getString(2131689714));
                    return;
                }
                // Only the length, counted in UTF-16 chars, is checked, unlike the character rule
                // for password changes. "pass word" (9 chars) passes here.
                if (password.length() < 6 || password.length() > 20) {
                    activity.signupButton.setEnabled(true);
                    activity.passwordHint.setText(activity.getString(2131689713));
                    return;
                }
                if (!password.equals(confirmPassword)) {
                    activity.signupButton.setEnabled(true);
                    activity.confirmHint.setText(activity.getString(2131689712));
                    return;
                }
                // The agreement box is checked last, so field hints appear before the shake.
                if (!activity.agreeBox.isChecked()) {
                    shake(activity.agreeBox);
                    activity.signupButton.setEnabled(true);
                    return;
                }
                // Country and language come from the device's default locale, for example "US" and
                // "en". The country can be an empty string when the locale has none.
                Locale locale = Locale.getDefault();
                HttpRequest request = new HttpRequest(activity, "https://app.example/api/user/register.php");
                request.addParam("username", username);
                request.addParam("password", IdGenerator.encode(password));
                request.addParam("country", locale.getCountry());
                request.addParam("language", locale.getLanguage());
                // The callback gets the raw username and password; only the sent password is
                // encoded.
                request.send(new UserSignupCallback(activity, username, password));
                return;
            }
            default:
                ((TitleBar) target).activity.finish();
                return;
        }
    }

    // Short horizontal shake to point at the unchecked agreement box
    private static void shake(View view) {
        int distance = QMUIDisplayHelper.dp2px(view.getContext().getApplicationContext(), 2);
        // Moves from +2 dp to -2 dp horizontally. CycleInterpolator(3) repeats that swing three
        // times within the 500 ms duration.
        Animation animation = new TranslateAnimation(distance, -distance, 0.0F, 0.0F);
        animation.setInterpolator(new CycleInterpolator(3.0F));
        animation.setDuration(500L);
        view.startAnimation(animation);
    }
}
