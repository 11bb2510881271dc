package com.app.bimo.base.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;

import io.reactivex.functions.Consumer;

/**
 * Presenter bound to its view's lifecycle: onStart runs when the view starts, and the model is
 * destroyed with the view. Requests subscribed through bindCustom* are disposed with the view.
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements LifecycleEventObserver {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = model;
        this.mRootView = rootView;
        if (rootView instanceof LifecycleOwner) {
            ((LifecycleOwner) rootView).getLifecycle().addObserver(this);
        }
    }

    private Lifecycle getLifecycle() {
        return ((LifecycleOwner) mRootView).getLifecycle();
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            onStart();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            if (mModel != null) {
                mModel.onDestroy();
            }
        }
    }

    public void onStart() {
    }

    /** Disposed with the view; a failure shows a message. */
    public CustomAutoDisposeConverter bindCustomLifecycle() {
        return bindCustomLifecycle(false);
    }

    /** Disposed with the view; a failure shows the page's error view when isPage, else a message. */
    public CustomAutoDisposeConverter bindCustomLifecycle(boolean isPage) {
        return new CustomAutoDisposeConverter(getLifecycle(), mRootView, false, isPage);
    }

    /** Disposed with the view; when showLoading the loading dialog is shown until the request ends. */
    public CustomAutoDisposeConverter bindCustomLoadingLifecycle(boolean showLoading) {
        return new CustomAutoDisposeConverter(getLifecycle(), mRootView, showLoading, false);
    }

    public <T> void toObservableSticky(Class<T> eventType, Consumer<T> consumer) {
        RxBus.getInstance().toObservableSticky(RxLifecycleUtils.bindLifecycle(getLifecycle()), eventType, consumer);
    }
}
