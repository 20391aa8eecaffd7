/*
 * Shows web content in a WebUIStatusView, loading either a URL or an HTML string passed in the
 * arguments Bundle. The two factory methods each set one key, onCreate reads both keys, and
 * initView loads the URL when it is non-empty and the HTML otherwise. The public methods let the
 * host activity drive back navigation, scripts, reloads and activity results. onDestroyView
 * destroys the web view before the fragment's view is torn down.
 */
package com.pelvobex.arce.web;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import butterknife.BindView;

import com.pelvobex.arce.ArceApplication;
import com.pelvobex.arce.R;
import com.pelvobex.arce.media.AppUtils;
import com.pelvobex.core.fragment.AFragment;

import java.util.Map;

public class WebFragment extends AFragment<ArceApplication> {

    /**
     * The values go into the arguments Bundle rather than fields, so they are available again when
     * the fragment is recreated.
     */
    public static WebFragment newInstanceWithUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", url);
        WebFragment myFragment = new WebFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    public static WebFragment newInstanceWithHtml(String html) {
        Bundle bundle = new Bundle();
        bundle.putString("web_html", html);
        WebFragment myFragment = new WebFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @BindView(R.id.web_status_view)
    WebUIStatusView webUIStatusView;

    /**
     * Set from the arguments in onCreate; the factory methods set only one of url and html.
     */
    private String url;

    private String html;

    @Override
    protected int getLayoutId() {
        return R.layout.web_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("web_url");
            html = arguments.getString("web_html");
        }
    }

    @Override
    protected void initView(View rootView, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (!TextUtils.isEmpty(url)) {
            webUIStatusView.bindAndLoad(this, url);
        } else {
            // With a null base URL, relative links and resources in the HTML have no site to
            // resolve against, and the content is read as UTF-8.
            webUIStatusView.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super.onDestroyView, while the bound view is still
        // present.
        webUIStatusView.destroyWebView();
        super.onDestroyView();
    }

    /**
     * Returns true when there was history and a back step was taken; WebActivity finishes when
     * this returns false.
     */
    public boolean goBackIfPossible() {
        return webUIStatusView.goBackIfPossible();
    }

    public void executeScript(String javaScript) {
        webUIStatusView.evaluateScript(javaScript);
    }

    public void reload() {
        webUIStatusView.reloadPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webUIStatusView.forwardActivityResult(requestCode, resultCode, data);
    }

    /**
     * Parses paramsJson into a Map, copies it into a Bundle and asks the app's link handler to
     * open the named module. Gson reads nested objects as maps and numbers as doubles in this
     * form.
     */
    public void openNativePage(String module, String paramsJson) {
        Map map = new Gson().fromJson(paramsJson, Map.class);
        Bundle bundle = new Bundle();
        AppUtils.putMapIntoBundle(map, bundle);
        app.getAppComponent().getLinkHandler().openAppScheme(getContext(), module, bundle);
    }

}
