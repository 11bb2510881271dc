package com.app.bimo.user.mvp.ui.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.user.BuildConfig;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_WebContract;
import com.app.bimo.user.mvp.model.model.U_WebModel;
import com.app.bimo.user.mvp.presenter.U_WebPresenter;

/**
 * A web page inside the app. The "url" argument "user" is the user agreement on the HTML host,
 * "sign" the sign page whose address the server gives; anything else is loaded as it is. The
 * "bimo.host" setting stands for the HTML host as it does for the API host.
 */
@Route(path = "/user/webFragment")
public class U_WebFragment extends BaseFragment<U_WebPresenter> implements U_WebContract.View {

    private WebView web;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mPresenter = new U_WebPresenter(new U_WebModel(), this);
        web = getView(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) toolbar.findViewById(R.id.title)).setText(view.getTitle());
            }
        });
        String url = getArguments() == null ? null : getArguments().getString("url");
        if ("sign".equals(url)) {
            mPresenter.getSignWeb();
            return;
        }
        if ("user".equals(url)) {
            String host = System.getProperty("bimo.host");
            url = (host == null || host.isEmpty() ? BuildConfig.HTML_HOST + "/" : host) + "user.html";
        }
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        hideLoading();
        web.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        if (web.canGoBack()) {
            web.goBack();
            return true;
        }
        return false;
    }
}
