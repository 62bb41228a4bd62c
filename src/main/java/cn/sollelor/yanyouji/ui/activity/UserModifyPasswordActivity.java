/*
 * A form for changing the password: the old password, then the new one typed twice. Each
 * new-password field has a tip view beside it. The OK tap is handled by ClickDispatcher with
 * action 3.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.ClickDispatcher;

import util.TitleBar;

/**
 * Changes the password: the old one, and the new one twice.
 */
public class UserModifyPasswordActivity extends AppCompatActivity {
    public EditText oldPasswordInput;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public TextView newPasswordTip;
    public TextView confirmPasswordTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_modify_password);
        new TitleBar(this, getString(R.string.user_info_change_password), true);

        oldPasswordInput = findViewById(R.id.edit_old_password);
        newPasswordInput = findViewById(R.id.edit_new_password);
        confirmPasswordInput = findViewById(R.id.edit_new_password_again);
        newPasswordTip = findViewById(R.id.edit_new_password_tip);
        confirmPasswordTip = findViewById(R.id.edit_new_password_again_tip);
        // All inputs and tips are looked up before this line, so they are set by the time the
        // dispatcher handles the first tap.
        findViewById(R.id.btn_ok).setOnClickListener(new ClickDispatcher(this, 3));
    }
}
