/*
 * A FrameLayout holding one WebView, which is created in the constructor and fills the whole
 * layout. bindAndLoad must run first: it enables JavaScript and DOM storage, attaches the bridge
 * and loads the page. The other methods then pass back, reload, script and activity results to
 * that same WebView or bridge.
 */
package com.pelvobex.arce.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.pelvobex.arce.bridge.WebJsBridge;

/**
 * Holds the page's WebView for WebFragment. bindAndLoad registers the JS bridge under
 * JS_BRIDGE_NAME (the /h5 page of stubs/server calls window.android) and keeps navigation inside the view.
 */
public class WebUIStatusView extends FrameLayout {

    public static final String JS_BRIDGE_NAME = "android";

    public WebView webView;

    private WebJsBridge jsBridge;

    public WebUIStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the two-argument constructor exists, so the view is inflated from XML, and the
        // WebView is always created here.
        webView = new LollipopFixedWebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public void bindAndLoad(WebFragment webFragment, String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient makes link navigation load inside this WebView instead of opening
        // another app.
        webView.setWebViewClient(new WebViewClient());
        jsBridge = new WebJsBridge(webFragment);
        // The interface is added before loadUrl, so it already exists when the first page's
        // scripts run.
        webView.addJavascriptInterface(jsBridge, JS_BRIDGE_NAME);
        webView.loadUrl(url);
    }

    /**
     * Runs the script in the page; its callers are on the main thread.
     */
    public void evaluateScript(String javaScript) {
        // The null callback means the script's return value is discarded.
        webView.evaluateJavascript(javaScript, null);
    }

    public boolean goBackIfPossible() {
        // Returns false when there is no history, so the caller can handle back itself, for
        // example by closing the screen.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void reloadPage() {
        webView.reload();
    }

    public void destroyWebView() {
        // The WebView is taken out of the layout before destroy, so nothing draws it afterwards.
        removeView(webView);
        webView.destroy();
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        jsBridge.onActivityResult(requestCode, resultCode, data);
    }
}
