/*
 * Shows the page at the url argument in a WebView inside the fragment, with JavaScript enabled.
 * Each title the page reports is copied into the header. There is no presenter of its own.
 */
package com.app.bimo.home.mvp.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.home.R;

/**
 * The web page of the argument url (a banner's link), titled with the page's title.
 */
@Route(path = "/home/web")
public class WebFragment extends BaseFragment<BasePresenter> {

    @Override
    protected int getViewLayoutId() {
        return R.layout.home_fragment_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView title = getView(R.id.title);
        WebView web = getView(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        web.setWebViewClient(new WebViewClient());
        // The chrome client is what reports the document title; without it the header keeps
        // whatever the layout sets.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String text) {
                title.setText(text);
            }
        });
        // Loaded last so the clients set above see the first page and its title.
        web.loadUrl(getArguments().getString("url"));
    }
}
