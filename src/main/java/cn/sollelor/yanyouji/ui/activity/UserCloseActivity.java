package cn.sollelor.yanyouji.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.ClickDispatcher;

import util.TitleBar;

/**
 * Closing the account, first step: its terms, which must be agreed to before the confirm screen
 * opens. It closes when the confirm screen reports the account closed or the flow cancelled.
 */
public class UserCloseActivity extends AppCompatActivity {
    public CheckBox agreeCheckBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_close);
        new TitleBar(this, getString(R.string.text_account_cancellation), true);

        agreeCheckBox = findViewById(R.id.agreement_check);
        // ClickDispatcher code 2 is this button; the password screen uses code 3 of the same
        // dispatcher.
        findViewById(R.id.btn_next).setOnClickListener(new ClickDispatcher(this, 2));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the confirm screen's cancel reports "isFinish" with result code 0: the flow ends there too
        if (requestCode == 0 && (resultCode == RESULT_OK || data != null && data.getBooleanExtra("isFinish", false))) {
            finish();
        }
    }
}
