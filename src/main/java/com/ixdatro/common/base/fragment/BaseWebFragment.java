package com.ixdatro.common.base.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixdatro.common.R;
import com.ixdatro.common.base.mvp.presenter.MvpPresenter;
import com.ixdatro.common.widget.MulaTitleBar;

/**
 * A web page screen. Its layout holds a MulaTitleBar (id title_bar) and a WebView (id web_view);
 * both are looked up and the WebView is set up before initView, so subclasses only load a URL.
 * Links open inside the page, the page title goes to setWebTitle, and back steps back through the
 * page history before it closes the screen.
 */
public abstract class BaseWebFragment<P extends MvpPresenter> extends BaseFragment<P> {
    protected WebView webView;
    protected MulaTitleBar titleBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        titleBar = view.findViewById(R.id.title_bar);
        webView = view.findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only web pages stay in the WebView; other schemes (tel:, mailto:...) are not
                // opened.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                setWebTitle(title);
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Called with the title of each page loaded; shows it in the title bar.
     */
    public void setWebTitle(String title) {
        if (titleBar != null && title != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
