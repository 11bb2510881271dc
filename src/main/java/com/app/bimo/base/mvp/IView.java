package com.app.bimo.base.mvp;

import androidx.annotation.NonNull;

/**
 * View side of a page's MVP contract: the loading, error, empty and message states a presenter
 * switches the page to.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showDialogLoading();

    void hideDialogLoading();

    boolean showErrorView(int errorCode, String error);

    void showError();

    void showEmpty();

    void showLogin();

    void showMessage(@NonNull String message);
}
