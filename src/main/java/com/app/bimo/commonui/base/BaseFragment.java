package com.app.bimo.commonui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.commonui.R;
import com.app.bimo.commonui.view.DialogUtil;

/**
 * Base of every page. On the first onCreateView: the @Autowired arguments are injected, then
 * onLazyBeforeView, then the base layout is built (toolbar from getViewLayoutToolbar, content from
 * getViewLayoutId, or getAsycViewLayoutId inflated on a later main-loop turn), then initView. A
 * kept instance whose view is created again gets the same root back and no second initView.
 * The loading, error and empty states cover the content; the toolbar stays usable. hideLoading
 * takes whichever of them is shown away.
 */
public abstract class BaseFragment<P extends BasePresenter> extends ViewFinderFragment implements IView, BackPressInterface {

    protected P mPresenter;
    protected Toolbar toolbar;
    /** True while the asynchronous content layout is not inflated yet. */
    protected boolean isAsyn;

    private ViewGroup contentLay;
    private View loadingView;
    private View stateView;
    private Dialog loadingDialog;

    protected abstract int getViewLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /** Toolbar layout put above the content; 0 = none. */
    protected int getViewLayoutToolbar() {
        return R.layout.layout_w_title_toolbar;
    }

    /** Finds the page's Toolbar: in the toolbar layout, or in the content when there is none. */
    protected Toolbar getViewToolBar(View view) {
        return view.findViewById(R.id.toolbar);
    }

    /** Page frame holding a FrameLayout baseContent. */
    protected int getBaseViewLayout() {
        return R.layout.fragment_base_layout;
    }

    /** Content layout inflated after the first frame when getViewLayoutId() is 0. */
    protected int getAsycViewLayoutId() {
        return 0;
    }

    /** Runs after the arguments are injected and before the views exist. */
    public void onLazyBeforeView() {
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    public void initImmersionBar() {
    }

    public boolean isBaiduMobStatEnable() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            ARouter.getInstance().inject(this);
        }
        if (rootView != null) {
            if (rootView.getParent() != null) ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        onLazyBeforeView();
        rootView = inflater.inflate(getBaseViewLayout(), container, false);
        contentLay = rootView.findViewById(R.id.baseContent);
        View toolbarLay = null;
        if (getViewLayoutToolbar() != 0) {
            toolbarLay = inflater.inflate(getViewLayoutToolbar(), (ViewGroup) rootView, false);
            // In a vertical frame the toolbar goes on top; in a FrameLayout it lies over the content.
            ((ViewGroup) rootView).addView(toolbarLay, rootView instanceof LinearLayout ? 0 : -1);
        }
        if (getViewLayoutId() != 0) {
            inflater.inflate(getViewLayoutId(), contentLay, true);
            initToolbar(toolbarLay);
            initView(savedInstanceState);
        } else if (getAsycViewLayoutId() != 0) {
            isAsyn = true;
            showLoading();
            final View toolbarView = toolbarLay;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (getContext() == null) return;
                LayoutInflater.from(getContext()).inflate(getAsycViewLayoutId(), contentLay, true);
                if (loadingView != null) loadingView.bringToFront();
                initToolbar(toolbarView);
                initView(savedInstanceState);
                isAsyn = false;
            });
        }
        return rootView;
    }

    private void initToolbar(View toolbarLay) {
        toolbar = getViewToolBar(toolbarLay != null ? toolbarLay : contentLay);
        if (toolbar != null && toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationOnClickListener(v -> getAppActivity().onBackPressed());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            initImmersionBar();
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) onInvisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            if (isVisibleToUser) onVisible();
            else onInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hideDialogLoading();
    }

    public AppCompatActivity getAppActivity() {
        return (AppCompatActivity) getActivity();
    }

    @Override
    public void showLoading() {
        if (contentLay == null || loadingView != null) return;
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_prograss_page_loading_dialog, contentLay, false);
        contentLay.addView(loadingView);
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            contentLay.removeView(loadingView);
            loadingView = null;
        }
        if (stateView != null) {
            contentLay.removeView(stateView);
            stateView = null;
        }
    }

    /** True while the page-loading cover is shown. */
    public boolean isLoading() {
        return loadingView != null;
    }

    @Override
    public void showDialogLoading() {
        if (getContext() == null) return;
        if (loadingDialog == null) loadingDialog = DialogUtil.initLoadingDialog(getContext());
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    @Override
    public void hideDialogLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    public boolean showErrorView(int errorCode, String error) {
        showError();
        return true;
    }

    @Override
    public void showError() {
        hideLoading();
        showStateView(getErrorText(), R.drawable.error_wifi, this::retry);
    }

    @Override
    public void showEmpty() {
        hideLoading();
        showStateView(getEmptyText(), 0, this::emptyRetry);
    }

    private void showStateView(String text, int img, Runnable onRetry) {
        if (contentLay == null) return;
        if (stateView == null) {
            stateView = LayoutInflater.from(getContext()).inflate(R.layout.empty_lay, contentLay, false);
            contentLay.addView(stateView);
        }
        stateView.bringToFront();
        ((TextView) stateView.findViewById(R.id.emptyTv)).setText(text);
        stateView.findViewById(R.id.emptyImg).setVisibility(img == 0 ? View.GONE : View.VISIBLE);
        TextView retryBtn = stateView.findViewById(R.id.retryBtn);
        retryBtn.setText(getEmptyRetryText());
        retryBtn.setOnClickListener(v -> {
            contentLay.removeView(stateView);
            stateView = null;
            onRetry.run();
        });
    }

    /** The error view's button; the view is already gone. */
    protected void retry() {
    }

    /** The empty view's button; the view is already gone. */
    protected void emptyRetry() {
        retry();
    }

    public String getErrorText() {
        return getString(R.string.empty_network);
    }

    public String getEmptyText() {
        return getString(R.string.empty_data);
    }

    public String getEmptyRetryText() {
        return getString(R.string.empty_network_retry);
    }

    @Override
    public void showLogin() {
        if (rootView != null) ARUtil.navigationFragment("/account/LoginActivity", rootView);
    }

    @Override
    public void showMessage(@NonNull String message) {
        if (getContext() != null) ToastUtils.showToast(getContext(), message);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean exit() {
        return false;
    }
}
