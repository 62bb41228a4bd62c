/*
 * Serves WebActivity's WebView. Each received page title is copied into the title bar. A
 * file-chooser request stores the page's callback on the activity and opens an image picker
 * through a system chooser with request code 10000.
 */
package app.ui.listener;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sollelor.yanyouji.ui.activity.WebActivity;

public class WebChromeHandler extends WebChromeClient {
    public final WebActivity activity;

    public WebChromeHandler(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        activity.titleBar.titleView.setText(title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored because the picked image arrives later in the activity's result handling for code
        // 10000, where this callback has to be answered.
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(intent, null);
        activity.startActivityForResult(chooser, 10000);
        // Returning true tells WebView the request is handled and the callback will be called
        // later.
        return true;
    }
}
