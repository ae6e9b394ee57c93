package ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenvenor.yhdc.ui.BaseWebActivity;

/**
 * Sets up BaseWebActivity's WebView: pages open inside it, the page's file chooser goes to the
 * activity's camera/picker chooser, and the page can ask for a face shot through the "android"
 * bridge. The chooser's answer is handed back through uploadMessage / uploadMessageAboveL.
 */
public class WebViewHelper {

    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    private BaseWebActivity activity;
    private WebView webView;

    public WebViewHelper(BaseWebActivity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                uploadMessageAboveL = filePathCallback;
                activity.takePhoto();
                return true;
            }

            // Chooser of older WebViews (before Android 5).
            public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
                uploadMessage = callback;
                activity.takePhoto();
            }
        });
        webView.addJavascriptInterface(this, "android");
    }

    /** Called by the page: takes a face shot, sent back to the page's imageBaseString(). */
    @JavascriptInterface
    public void getImageString() {
        activity.runOnUiThread(() -> activity.getImageString());
    }

    /** Back goes back in the page history, or closes the screen on the first page. */
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    public void destroy() {
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
