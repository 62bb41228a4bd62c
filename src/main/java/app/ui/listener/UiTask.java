/*
 * Each kind casts owner to one callback type and extra to the object that goes with it. Kinds 0 to
 * 2 take a group callback and its button view, kinds 3 and 4 a callback and its loading tip
 * dialog, kind 5 the password callback and its button, and any other kind the signup callback and
 * the password. Every kind except the last dismisses what is pending and shows text in a 1.5 s
 * snackbar. The last kind hands username and password back to the previous screen.
 */
package app.ui.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.ui.activity.GroupDetailActivity;

import widget.SnackbarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Runs the UI-thread part of a request callback; {@code kind} selects the callback.
 */
public final class UiTask implements Runnable {
    /**
     * The callback that posted this task; its type must match kind.
     */
    public final Object owner;
    /**
     * A view or dialog to restore, or for signup the password string.
     */
    public final Object extra;
    /**
     * The message to show, or for signup the username.
     */
    public final String text;
    public final int kind;

    /**
     * The two constructors differ only in the order of text and extra and set the same four
     * fields. GroupDisbandCallback uses this one, and the create and update callbacks use the
     * other.
     */
    public UiTask(Object owner, String text, Object extra, int kind) {
        this.owner = owner;
        this.text = text;
        this.extra = extra;
        this.kind = kind;
    }

    public UiTask(Object owner, Object extra, String text, int kind) {
        this.owner = owner;
        this.extra = extra;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A kind paired with the wrong owner or extra type fails with ClassCastException.
        switch (kind) {
            case 0: {
                GroupCreateCallback callback = (GroupCreateCallback) owner;
                View view = (View) extra;
                // The button is re-enabled and the progress dialog dismissed before the message
                // appears, so the user can retry at once.
                view.setEnabled(true);
                callback.activity.progressDialog.dismiss();
                SnackbarHelper.make(callback.activity, text, 1500, view).show();
                return;
            }
            case 1: {
                GroupUpdateCallback callback = (GroupUpdateCallback) owner;
                View view = (View) extra;
                view.setEnabled(true);
                callback.activity.progressDialog.dismiss();
                SnackbarHelper.make(callback.activity, text, 1500, view).show();
                return;
            }
            case 2: {
                GroupDisbandCallback callback = (GroupDisbandCallback) owner;
                View view = (View) extra;
                callback.activity.progressDialog.dismiss();
                SnackbarHelper.make(callback.activity, text, 1500, view).show();
                view.setEnabled(true);
                return;
            }
            case 3: {
                GroupQuitCallback callback = (GroupQuitCallback) owner;
                QMUITipDialog dialog = (QMUITipDialog) extra;
                dialog.dismiss();
                GroupDetailActivity activity = callback.activity;
                // The snackbar is anchored to the group screen's scrollContent view.
                SnackbarHelper.make(activity, text, 1500, activity.scrollContent).show();
                dialog.dismiss();
                return;
            }
            case 4: {
                CloseRequestCallback callback = (CloseRequestCallback) owner;
                QMUITipDialog dialog = (QMUITipDialog) extra;
                dialog.dismiss();
                AppCompatActivity activity = callback.activity;
                // The anchor is found by id in the activity's current layout.
                SnackbarHelper.make(activity, text, 1500, activity.findViewById(2131230839)).show();
                return;
            }
            case 5: {
                UserModifyPasswordCallback callback = (UserModifyPasswordCallback) owner;
                View view = (View) extra;
                SnackbarHelper.make(callback.activity, text, 1500, view).show();
                view.setEnabled(true);
                return;
            }
            default: {
                UserSignupCallback callback = (UserSignupCallback) owner;
                String password = (String) extra;
                callback.activity.signupButton.setEnabled(true);
                Intent intent = new Intent();
                // text holds the username and extra the password. Both go back as extras with
                // RESULT_OK to the screen that started signup.
                intent.putExtra("username", text);
                intent.putExtra("password", password);
                callback.activity.setResult(Activity.RESULT_OK, intent);
                callback.activity.finish();
                return;
            }
        }
    }

}
