/*
 * Shows a web page whose address comes from the "url" intent extra. The WebView runs with
 * JavaScript and DOM storage on and caching off, under a title bar that starts with an empty
 * title. Navigation and chrome events go to handler objects that are given this activity.
 * filePathCallback is the slot through which a file-chooser result is passed back:
 * onActivityResult with request code 10000 delivers the picked URIs to it and then empties it.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.yanyouji.R;

import app.ui.listener.WebUrlClient;
import app.ui.listener.WebChromeHandler;

import com.qmuiteam.qmui.util.QMUIResHelper;

import util.TitleBar;

public class WebActivity extends AppCompatActivity {

    public String url;
    public WebView webView;
    public TitleBar titleBar;
    public ValueCallback<Uri[]> filePathCallback;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results with other request codes, or results that arrive when no callback is waiting,
        // are ignored.
        if (requestCode == 10000 && filePathCallback != null) {

            if (requestCode == 10000 && filePathCallback != null) {

                // A cancelled pick or missing data leaves result null. The null is still
                // delivered, which tells the page that the choice has ended.
                Uri[] result = null;

                if (resultCode == RESULT_OK && data != null) {

                    String singleUri = data.getDataString();
                    ClipData clipData = data.getClipData();

                    // Multiple selections arrive as clip data with one URI per item; for example,
                    // three picked images give a three-element array.
                    if (clipData != null) {
                        result = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            result[i] = item.getUri();
                        }
                    }

                    // If the intent also carries a single data string, it replaces the clip-data
                    // array, and the result then holds just that one URI.
                    if (singleUri != null) {
                        result = new Uri[]{Uri.parse(singleUri)};
                    }
                }

                filePathCallback.onReceiveValue(result);
                // The slot is cleared after delivery so that a later result cannot reach a
                // callback that has already been answered.
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131427371);

        titleBar = new TitleBar(WebActivity.this, "", true);

        // If the extra is missing, url is null and is passed to loadUrl unchanged.
        url = getIntent().getStringExtra("url");
        webView = findViewById(R.id.web_content);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);

        webView.setBackgroundColor(QMUIResHelper.getAttrColor(getTheme(), R.attr.colorPrimaryVariant));
        webView.setWebViewClient(new WebUrlClient(this));
        webView.setWebChromeClient(new WebChromeHandler(this));
        webView.loadUrl(url);
    }
}
