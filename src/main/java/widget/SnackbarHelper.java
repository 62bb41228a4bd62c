/*
 * Builds a padded, centred white TextView on an error-coloured background inside a wrap-content
 * PopupWindow. show then drops it below the anchor and posts a task on the anchor to run after the
 * duration.
 */
package widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sollelor.yanyouji.R;

import app.ui.listener.ActivityTaskRunnable;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * A short message in a popup below a view, closing itself after its time.
 */
public class SnackbarHelper {
    public final View anchor;
    public final int duration;
    public final PopupWindow popup;

    /**
     * Private, so instances come only from make; the popup is built here but stays hidden until
     * show is called.
     */
    private SnackbarHelper(Activity activity, String message, int duration, View anchor) {
        this.anchor = anchor;
        this.duration = duration;
        TextView text = new TextView(activity);
        // The padding is 10 dp, converted to pixels for the activity's screen density.
        int padding = QMUIDisplayHelper.dp2px(activity, 10);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        text.setText(message);
        text.setTextColor(ContextCompat.getColor(activity, R.color.white));
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.text_error)));
    }

    public static SnackbarHelper make(Activity activity, String message, int duration, View anchor) {
        return new SnackbarHelper(activity, message, duration, anchor);
    }

    public SnackbarHelper show() {
        popup.showAsDropDown(anchor);
        // postDelayed takes milliseconds, so duration is in milliseconds; the task is queued on
        // the anchor's thread, and show returns this for chaining.
        anchor.postDelayed(new ActivityTaskRunnable(this, 2), duration);
        return this;
    }
}
