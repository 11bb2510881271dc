/*
 * Base class for MVP dialog pages that implement IView. It relays dismissal to an optional
 * listener and offers a loading dialog that is built on first use. Most IView callbacks are empty
 * here: showErrorView routes to showError, which does nothing, and showMessage shows a toast when
 * a context exists.
 */
package com.app.bimo.commonui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.commonui.view.DialogUtil;

/**
 * Base of the dialog pages: onCreateView inflates getViewLayoutId() and runs initView once the
 * views exist (subclasses set up the window first, then call super). The back key goes to
 * onBackPressed; a listener given by setOnDismissListener hears the dismiss.
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment implements IView {

    protected P mPresenter;

    private View rootView;
    private Dialog loadingDialog;
    private DialogInterface.OnDismissListener onDismissListener;

    protected abstract int getViewLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the DialogFragment places the returned view in the dialog.
        // getView returns null until this line has run.
        rootView = inflater.inflate(getViewLayoutId(), container, false);
        // initView runs after rootView is set, so getView already works inside it.
        initView(savedInstanceState);
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The key listener sees both key-down and key-up events. Only the back key's up event asks
        // onBackPressed, and a true answer consumes the key so the dialog stays open. Otherwise
        // the dialog's own back handling goes on.
        dialog.setOnKeyListener((d, keyCode, event) ->
                keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onBackPressed());
        return dialog;
    }

    public <T extends View> T getView(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    /** @return true when the dialog has handled the back key itself */
    public boolean onBackPressed() {
        return false;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own dismiss work. The listener is optional and stays set for
        // later shows.
        if (onDismissListener != null) onDismissListener.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a loading dialog that is still showing when the fragment is destroyed.
        hideDialogLoading();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showDialogLoading() {
        // With no context nothing is shown. The dialog is built once and reused, and show is
        // skipped while it is up, so repeated calls show it only once.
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
        // The error code and text are ignored; returning true reports the error as handled.
        showError();
        return true;
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showLogin() {
    }

    @Override
    public void showMessage(@NonNull String message) {
        if (getContext() != null) ToastUtils.showToast(getContext(), message);
    }
}
