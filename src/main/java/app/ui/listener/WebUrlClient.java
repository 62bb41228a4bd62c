/*
 * Intercepts URL loads in a WebView and hands each URL to a fresh WebActivity through the "url"
 * extra.
 */
package app.ui.listener;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sollelor.yanyouji.ui.activity.WebActivity;

public class WebUrlClient extends WebViewClient {
    public final WebActivity activity;

    public WebUrlClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // Every link opens in a new WebActivity instead of the current page
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        // Returning true stops the current WebView from loading the URL itself; the super call's
        // return value is ignored.
        return true;
    }

}
