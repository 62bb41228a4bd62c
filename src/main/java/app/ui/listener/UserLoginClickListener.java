package app.ui.listener;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import cn.sollelor.yanyouji.ui.activity.UserLoginActivity;
import cn.sollelor.yanyouji.ui.activity.UserSignupActivity;

import http.HttpRequest;
import util.IdGenerator;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public final class UserLoginClickListener implements View.OnClickListener {
    public final UserLoginActivity activity;
    public final int mode;

    public UserLoginClickListener(UserLoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                ComponentActivity target = activity;
                // The sign-up screen's result returns to the login activity with request code 0.
                target.startActivityForResult(new Intent(target, UserSignupActivity.class), 0);
                break;
            }
            default: {
                final UserLoginActivity target = activity;
                String username = target.usernameInput.getText().toString();
                String password = target.passwordInput.getText().toString();
                // Disabled first so repeated taps are ignored while this press is checked or the
                // request runs.
                target.loginButton.setEnabled(false);
                TextView tipView;
                int tipRes;
                // Lengths 6 to 20 inclusive pass, counted in UTF-16 chars. "abc" (3) fails with
                // the username tip, and an 8-char name with a 21-char password fails with the
                // password tip. The username is checked first, so only its tip shows when both are
                // wrong.
                if (username.length() >= 6 && username.length() <= 20) {
                    if (password.length() >= 6 && password.length() <= 20) {
                        boolean agreed;
                        if (!target.agreementCheckBox.isChecked()) {
                            // shake the unchecked agreement box
                            int offset = QMUIDisplayHelper.dp2px(target.getApplicationContext(), 2);
                            // Moves from +offset to -offset pixels, and CycleInterpolator(3)
                            // swings it three times within the 500 ms, e.g. ±6 px at 3x density.
                            Animation shake = new TranslateAnimation(offset, -offset, 0.0F, 0.0F);
                            shake.setInterpolator(new CycleInterpolator(3.0F));
                            shake.setDuration(500L);
                            target.agreementCheckBox.startAnimation(shake);
                            agreed = false;
                        } else {
                            agreed = true;
                        }

                        if (!agreed) {
                            target.loginButton.setEnabled(true);
                            return;
                        }
                        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(target);
                        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
                        // Stored on the activity, since UserLoginRunnable and the callback are
                        // given the activity and not the dialog.
                        target.loadingDialog = builder.create();
                        target.runOnUiThread(new UserLoginRunnable(target, 0));
                        HttpRequest request = new HttpRequest(target, "https://backend.example/app/api/user/loginPwd.php");
                        request.addParam("username", username);
                        // The password is sent after IdGenerator.encode, not as typed.
                        request.addParam("password", IdGenerator.encode(password));
                        // The button stays disabled on this path; nothing here turns it back on.
                        request.send(new UserLoginCallback(target));
                        return;
                    }
                    target.loginButton.setEnabled(true);
                    tipView = target.passwordTip;
                    tipRes = 2131689713;
                } else {
                    target.loginButton.setEnabled(true);
                    tipView = target.usernameTip;
                    tipRes = 2131689714;
                }
                // Only the failing field's tip is set; the other tip keeps whatever text it had.
                tipView.setText(target.getString(tipRes));
                break;
            }
        }
    }
}
