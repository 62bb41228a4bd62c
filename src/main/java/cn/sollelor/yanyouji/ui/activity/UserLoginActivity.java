package cn.sollelor.yanyouji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import com.qmuiteam.qmui.layout.QMUIButton;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import app.ui.listener.LoginThenSyncListener;
import app.ui.listener.UserLoginClickListener;

import data.AppDataStore;

import sync.SmokeSyncer;

import util.TitleBar;
import util.ViewUtils;

/**
 * Login with username and password; after login the records and groups are synced before the screen
 * closes. The register button opens sign-up, whose success fills in the fields.
 */
public class UserLoginActivity extends AppCompatActivity {
    public EditText usernameInput;
    public EditText passwordInput;
    public TextView usernameTip;
    public TextView passwordTip;
    public CheckBox agreementCheckBox;
    public QMUIButton loginButton;
    public QMUITipDialog loadingDialog;
    public AppDataStore account;

    /**
     * Syncs the smoke records, then the purchases, then the groups, each from the update time that
     * login reported, and closes the screen at the end.
     */
    public static void startSync(UserLoginActivity activity, String smokeUpdateTime, String buyUpdateTime,
                                 String groupUpdateTime) {
        // Each step's callback starts the next one, so this listener carries the purchase and
        // group update times for later.
        SmokeSyncer syncer = new SmokeSyncer(activity, smokeUpdateTime);
        syncer.callback = new LoginThenSyncListener(activity, buyUpdateTime, groupUpdateTime);
        syncer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        new TitleBar(this, getString(R.string.text_log_in), true);

        account = new AppDataStore(this, 2);
        usernameInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        usernameTip = findViewById(R.id.edit_username_tip);
        passwordTip = findViewById(R.id.edit_password_tip);
        agreementCheckBox = findViewById(R.id.agreement_check);
        ViewUtils.setupCheckBox(this, agreementCheckBox);
        loginButton = findViewById(R.id.btn_login);
        // 1 logs in, 0 opens sign-up.
        loginButton.setOnClickListener(new UserLoginClickListener(this, 1));
        findViewById(R.id.btn_register).setOnClickListener(new UserLoginClickListener(this, 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sign-up that succeeded and returned data fills the fields; login still waits for
        // the user's tap.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            usernameInput.setText(data.getStringExtra("username"));
            passwordInput.setText(data.getStringExtra("password"));
        }
    }
}
