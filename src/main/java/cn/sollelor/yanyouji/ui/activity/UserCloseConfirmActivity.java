package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.CloseConfirmClickListener;

import util.TitleBar;

/**
 * Closing the account, last step: the button asks once more before the server closes the account;
 * the other button leaves both screens.
 */
public class UserCloseConfirmActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_close_confirm);
        new TitleBar(this, getString(R.string.text_account_cancellation), true);

        // 0 is the button that leaves both screens; 1 asks once more before closing the account.
        findViewById(R.id.btn_cancel).setOnClickListener(new CloseConfirmClickListener(this, 0));
        findViewById(R.id.btn_ok).setOnClickListener(new CloseConfirmClickListener(this, 1));
    }
}
