/*
 * Sign-up screen with a name field and two password fields, each paired with a hint text view. One
 * watcher type is attached to all three fields. On every edit it enables the sign-up button only
 * while all three fields are non-empty, and it clears the hint under the field that was edited.
 * Clicks on the button go to a shared dispatcher created with code 4.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import com.qmuiteam.qmui.layout.QMUIButton;

import app.ui.listener.ClickDispatcher;

import util.TitleBar;
import util.ViewUtils;

public class UserSignupActivity extends AppCompatActivity {

    public EditText nameInput;
    public EditText passwordInput;
    public EditText confirmInput;
    public TextView nameHint;
    public TextView passwordHint;
    public TextView confirmHint;
    public CheckBox agreeBox;
    public QMUIButton signupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427370);

        new TitleBar(UserSignupActivity.this,
                getString(2131689707), true);

        agreeBox = findViewById(R.id.npwd_checkbox);
        // The checkbox is prepared by a shared helper; its state plays no part in enabling the
        // button here.
        ViewUtils.setupCheckBox(UserSignupActivity.this, agreeBox);
        nameInput = findViewById(R.id.npwd_name);
        passwordInput = findViewById(R.id.npwd_pwd1);
        confirmInput = findViewById(R.id.npwd_pwd2);
        nameHint = findViewById(R.id.npwd_name_hint);
        passwordHint = findViewById(R.id.npwd_pwd1_hint);
        confirmHint = findViewById(R.id.npwd_pwd2_hint);

        nameInput.addTextChangedListener(new RequiredFieldWatcher(nameHint));
        passwordInput.addTextChangedListener(new RequiredFieldWatcher(passwordHint));
        confirmInput.addTextChangedListener(new RequiredFieldWatcher(confirmHint));

        signupButton = findViewById(R.id.qmui_btn);
        // onCreate never sets the button's enabled state, so it starts as the layout defines it;
        // only later text edits change it.
        signupButton.setOnClickListener(new ClickDispatcher(UserSignupActivity.this, 4));
    }

    /**
     * Inner class so that it can read all three inputs and the button of the enclosing activity.
     */
    public class RequiredFieldWatcher implements TextWatcher {

        public TextView hintView;

        public RequiredFieldWatcher(TextView hintView) {
            this.hintView = hintView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {

            // The check covers every field, not only the one that changed. For example, emptying
            // the confirm field while the other two hold text disables the button again.
            if (nameInput.getText().length() > 0
                    && passwordInput.getText().length() > 0
                    && confirmInput.getText().length() > 0)
                signupButton.setEnabled(true);
            else
                signupButton.setEnabled(false);

            // Only this field's hint is cleared. Any message shown there disappears as soon as the
            // user edits the field.
            hintView.setText("");
        }
    }
}
