package app.ui.listener;

import android.content.Intent;

import cn.sollelor.yanyouji.ui.activity.UserCloseConfirmActivity;

import n4.k_2;
import n4.m_2;

/**
 * Confirm action of the close-account confirmation dialog.
 */
public class CloseConfirmListener implements m_2.a_2 {
    public final UserCloseConfirmActivity activity;

    public CloseConfirmListener(UserCloseConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(k_2 dialog, int i) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The result code is 0, so the caller must read the "isFinish" extra rather than the code.
        intent.putExtra("isFinish", true);
        activity.setResult(0, intent);
        activity.finish();
    }
}
