/*
 * Launch screen that chooses one of three start-up paths. With a stored login, it initializes the
 * application and sends a token login request handled by LoginTokenCallback. On a device in the CN
 * region that has not yet stored "agree_protocol", it shows a non-cancelable dialog with linked
 * agreement texts, and ProtocolDialogListener handles its two buttons. In every other case it
 * initializes and moves on at once. enterMain runs EnterMainTask on a new thread, and startTime
 * records the creation time in milliseconds.
 */
package cn.sollelor.yanyouji.ui.splash;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.MyApplication;
import cn.sollelor.yanyouji.R;

import data.AppDataStore;
import data.CacheDatabase;

import http.HttpRequest;

import splash.EnterMainTask;
import splash.LoginTokenCallback;
import splash.ProtocolDialogListener;

import util.ViewUtils;

import java.util.Locale;

public class SplashActivity extends AppCompatActivity {

    public long startTime;
    public long endTime;
    public MyApplication app;
    public CacheDatabase preferences;
    public AppDataStore account;
    public static final int defaultFlag = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427364);

        startTime = System.currentTimeMillis();
        app = (MyApplication) getApplication();
        preferences = new CacheDatabase(this, 3);
        account = new AppDataStore(this, 2);

        // The logged-in path skips the agreement check entirely.
        if(account.isLoggedIn()) {
            app.initialize();
            HttpRequest loginRequest = new HttpRequest(this, "https://app.vendor.example/yanyouji/api/user/loginToken.php");
            loginRequest.send(new LoginTokenCallback(this));
        } else {
            // The dialog appears only when the default locale's country is CN and only until the
            // preference is true; on any other locale it never appears.
            if(Locale.getDefault().getCountry().equals("CN") && !preferences.getPreferenceBoolean("agree_protocol", false)) {
                final AlertDialog dialog = new AlertDialog.Builder(this).create();

                // The dialog is shown first and its window content is replaced afterwards, because
                // an AlertDialog builds its own content when first shown and would overwrite a
                // layout set earlier.
                dialog.show();
                // Because the dialog is not cancelable, the back key and taps outside cannot close
                // it, so the user can only leave through its two buttons.
                dialog.setCancelable(false);

                Window window = dialog.getWindow();

                if (window != null) {
                    window.setContentView(2131427389);
                    window.setGravity(Gravity.CENTER);
                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();

                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Assigning flags replaces all existing window flags with the dim flag alone,
                    // and a dimAmount of 0.5 darkens the screen behind the dialog by half.
                    layoutParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    layoutParams.dimAmount = 0.5f;
                    window.setAttributes(layoutParams);

                    // 设置对话框文本
                    TextView mPromptText = window.findViewById(R.id.promptText);
                    // The text is cleared and then built by appending, so the link spans returned
                    // by createLink sit between the plain segments.
                    mPromptText.setText("");
                    mPromptText.append("欢迎使用，我们非常重视您的隐私和个人信息保护。\n在您使用我们的服务前，请充分阅读并理解");
                    mPromptText.append(ViewUtils.createLink(this, "《用户协议》", "https://app.vendor.example/doc/SmokeLog/agreement.html", true));
                    mPromptText.append("和");
                    mPromptText.append(ViewUtils.createLink(this, "《隐私政策》", "https://app.vendor.example/doc/SmokeLog/privacy.html", true));
                    // 设置分段文本可点击
                    mPromptText.setMovementMethod(LinkMovementMethod.getInstance());

                    TextView mCancelButton = window.findViewById(R.id.cancelButton);

                    // The last argument tells the shared listener which button it serves: 0 for
                    // the cancel view and 1 for the enter view.
                    mCancelButton.setOnClickListener(new ProtocolDialogListener(this, dialog, 0));

                    TextView mEnterButton = window.findViewById(R.id.enterButton);
                    mEnterButton.setOnClickListener(new ProtocolDialogListener(this, dialog, 1));
                }
            } else {
                app.initialize();
                enterMain(false);
            }
        }
    }

    /**
     * The task runs off the main thread, and the flag is passed through so the task receives which
     * start path led here.
     */
    public final void enterMain(boolean isLoggedIn) {
        EnterMainTask runnable = new EnterMainTask(this, isLoggedIn);
        new Thread(runnable).start();
    }
}
