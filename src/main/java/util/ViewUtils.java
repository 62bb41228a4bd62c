package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import cn.sollelor.yanyouji.R;
import cn.sollelor.yanyouji.ui.activity.WebActivity;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

/**
 * View setup that several screens share: the agreement check box, links to web pages, and room for
 * the status bar where a screen draws beneath it.
 */
public final class ViewUtils {
    public static final String AGREEMENT_URL = "https://app.vendor.example/doc/SmokeLog/agreement.html";
    public static final String PRIVACY_URL = "https://app.vendor.example/doc/SmokeLog/privacy.html";

    private ViewUtils() {
    }

    /**
     * The agreement check box: its text with links to the user agreement and the privacy policy.
     */
    public static void setupCheckBox(Activity activity, CheckBox checkBox) {
        SpannableStringBuilder text = new SpannableStringBuilder(activity.getString(R.string.text_check_terms_1));
        text.append(createLink(activity, activity.getString(R.string.text_check_terms_2), AGREEMENT_URL, false));
        text.append(activity.getString(R.string.text_check_terms_3));
        text.append(createLink(activity, activity.getString(R.string.text_check_terms_4), PRIVACY_URL, false));
        text.append(activity.getString(R.string.text_check_terms_5));
        checkBox.setText(text);
        // Without LinkMovementMethod the links are drawn but a tap on them does nothing.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Text that opens the URL in a WebActivity when tapped.
     */
    public static SpannableString createLink(final Context context, String text, final String url, final boolean underline) {
        SpannableString link = new SpannableString(text);
        link.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }

            // Replaces the default link look: always the primary colour, underlined only when
            // asked.
            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
                paint.setUnderlineText(underline);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return link;
    }

    /**
     * Lets the screen draw beneath a transparent status bar with dark icons.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor has no effect unless the window draws the system bar backgrounds, so
        // the flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN puts content under the status bar, so such screens need fitStatusBar
        // or applyStatusBarPadding. LIGHT_STATUS_BAR gives dark icons for a light background.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * Makes a filler view as tall as the status bar.
     */
    public static void fitStatusBar(Context context, View filler) {
        // The filler must already have layout params, from its layout or its parent, or this is
        // null.
        ViewGroup.LayoutParams params = filler.getLayoutParams();
        params.height = QMUIDisplayHelper.getStatusBarHeight(context);
        filler.setLayoutParams(params);
    }

    /**
     * Moves a view's content below the status bar.
     */
    public static void applyStatusBarPadding(Activity activity, View view) {
        // Adds to the current top padding, so calling it twice on one view moves the content down
        // by two bar heights.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + QMUIDisplayHelper.getStatusBarHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
    }
}
