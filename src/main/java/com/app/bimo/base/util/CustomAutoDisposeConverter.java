package com.app.bimo.base.util;

import androidx.lifecycle.Lifecycle;

import com.app.bimo.base.mvp.IView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * A request's binding to its view: disposed when the view's lifecycle is destroyed, optionally
 * showing the loading dialog while it runs, and the view state a failure switches to.
 */
public class CustomAutoDisposeConverter {
    private final Lifecycle lifecycle;
    private final IView view;
    private final boolean showLoading;
    private final boolean isPage;

    public CustomAutoDisposeConverter(Lifecycle lifecycle, IView view, boolean showLoading, boolean isPage) {
        this.lifecycle = lifecycle;
        this.view = view;
        this.showLoading = showLoading;
        this.isPage = isPage;
    }

    public <T> AutoDisposeConverter<T> converter() {
        // A request outlives its page's pause: an answer that comes after the user has moved on
        // still lands.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY));
    }

    public void onStart() {
        if (showLoading) {
            view.showDialogLoading();
        }
    }

    public void onFinish() {
        if (showLoading) {
            view.hideDialogLoading();
        }
    }

    /** Default failure handling, used when the caller gives no error consumer. */
    public void onError(Throwable e) {
        onFinish();
        if (isPage) {
            view.showError();
        } else if (e.getMessage() != null) {
            view.showMessage(e.getMessage());
        }
    }
}
