/*
 * Tests app start-up and the main screen's navigation under Robolectric. Under zh-rCN the splash
 * shows an agreement dialog whose links open WebActivity. Cancelling closes the app, and accepting
 * stores agree_protocol and leads on to MainActivity; under en-rUS no dialog appears. WebActivity
 * is checked for its title, the opening of links in a new screen and its file chooser result, then
 * the bottom navigation and the add popup.
 */
package cn.sollelor.yanyouji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import app.stats.GroupListFragment;
import app.stats.HomeFragment;

import cn.sollelor.yanyouji.ui.activity.AddBuyRecordActivity;
import cn.sollelor.yanyouji.ui.activity.AddSmokeRecordActivity;
import cn.sollelor.yanyouji.ui.activity.MainActivity;
import cn.sollelor.yanyouji.ui.activity.WebActivity;
import cn.sollelor.yanyouji.ui.splash.SplashActivity;

import data.CacheDatabase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTest {
    /**
     * Waits until the splash has started some activity, then passes it to next with MainActivity
     * as the expected screen.
     */
    private static void waitForMain(Activity splash) throws Exception {
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        next(splash, MainActivity.class);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void agreementLinksOpenTheirPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView prompt = ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.promptText);
        // The prompt holds two clickable spans: index 1 opens the privacy page and index 0 the
        // agreement.
        ClickableSpan[] links = ((Spanned) prompt.getText()).getSpans(0, prompt.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(prompt);
        assertTrue(next(splash, WebActivity.class).url.endsWith("/privacy.html"));
        links[0].onClick(prompt);
        assertTrue(next(splash, WebActivity.class).url.endsWith("/agreement.html"));
    }

    @Test
    public void webPageTakesItsTitleOpensLinksAnewAndAnswersItsChooser() {
        String url = "https://app.vendor.example/doc/SmokeLog/agreement.html";
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", url)).setup().get();
        WebView view = web.webView;
        // The page loads the url extra it was given.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The title the page reports becomes the title bar's text.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "用户协议");
        assertEquals("用户协议", web.titleBar.titleView.getText().toString());

        // A link returns true from shouldOverrideUrlLoading and opens a new WebActivity with that
        // URL instead of loading it in place.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://app.example/more.html"));
        assertEquals("https://app.example/more.html", next(web, WebActivity.class).url);

        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        Uri picked = Uri.parse("content://media/1");
        // The file chooser starts an activity for result with request code 10000. A picked item
        // comes back to the callback as a one-element array.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(10000, chooser.requestCode);
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, callback, null);
        chooser = shadowOf(web).getNextStartedActivityForResult();
        // When the chooser is cancelled with no data, the callback still gets null, so every
        // chooser request is answered.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void cancellingTheAgreementClosesTheAppAndStoresNothing() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.cancelButton).performClick();
        // Cancelling closes the splash, starts nothing and leaves agree_protocol unset, so it
        // reads as false.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(new CacheDatabase(context, 3).getPreferenceBoolean("agree_protocol", false));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void anAcceptedAgreementIsNotAskedAgain() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Accepting stores the flag and initializes the application before moving on to the main
        // screen.
        agreement.getWindow().findViewById(R.id.enterButton).performClick();
        assertTrue(new CacheDatabase(context, 3).getPreferenceBoolean("agree_protocol", false));
        assertTrue(((MyApplication) splash.getApplication()).initialized);
        waitForMain(splash);

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is still the first one, so a second launch after acceptance shows no
        // new agreement dialog.
        assertEquals(agreement, ShadowDialog.getLatestDialog());
        waitForMain(again);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void anotherLocaleGoesStraightToTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Under en-rUS no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
        waitForMain(splash);
    }

    @Test
    public void navigationSwitchesPagesAndTheAddPopupOpensBothAddScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.currentPage instanceof HomeFragment);
        main.findViewById(R.id.BottomNavigationMe).performClick();
        assertTrue(main.currentPage instanceof GroupListFragment);
        // Switching tabs hides the fragment that is not current rather than showing both.
        assertTrue(main.homePage.isHidden());
        main.findViewById(R.id.BottomNavigationHome).performClick();
        assertTrue(main.currentPage instanceof HomeFragment);
        assertTrue(main.groupPage.isHidden());

        main.findViewById(R.id.BottomNavigationAdd).performClick();
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // The popup's bottom padding is the navigation bar's height plus 10dp in pixels.
        int navigation = main.findViewById(R.id.BottomNavigation).getHeight();
        assertEquals(navigation + QMUIDisplayHelper.dp2px(main, 10),
                popup.getWindow().findViewById(R.id.dialog).getPaddingBottom());
        // Choosing an entry closes the popup and starts that add screen.
        popup.getWindow().findViewById(R.id.add_smokes).performClick();
        assertFalse(popup.isShowing());
        next(main, AddSmokeRecordActivity.class);

        main.findViewById(R.id.BottomNavigationAdd).performClick();
        popup = (AlertDialog) ShadowDialog.getLatestDialog();
        popup.getWindow().findViewById(R.id.add_buy).performClick();
        next(main, AddBuyRecordActivity.class);

        main.findViewById(R.id.BottomNavigationAdd).performClick();
        popup = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the popup's outer dialog view closes it without starting any activity.
        popup.getWindow().findViewById(R.id.dialog).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
