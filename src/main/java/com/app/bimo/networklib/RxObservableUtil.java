package com.app.bimo.networklib;

import com.app.bimo.base.util.CustomAutoDisposeConverter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs API requests off the main thread and unwraps their BaseResult: code 200 emits the result,
 * any other code or failure reaches the error consumer as an ApiException (getCode/getMessage).
 */
public class RxObservableUtil {
    /** Emitted for a successful answer without a result, since RxJava emits no null; consumers get null. */
    private static final Object NO_RESULT = new Object();

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> compose(Observable<BaseResult<T>> observable) {
        return observable.subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result.getCode() != 200) {
                        throw new ApiException(result.getCode(), result.getMsg());
                    }
                    return result.getResult() != null ? result.getResult() : (T) NO_RESULT;
                })
                .onErrorResumeNext((Throwable e) -> Observable.error(ApiException.of(e)))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The network leg after a local cache: a failure ends it quietly, the cache stays shown. */
    public static <T> Observable<T> composeHaveCache(Observable<BaseResult<T>> observable) {
        return compose(observable).onErrorResumeNext(Observable.empty());
    }

    public static <T> Observable<T> concat(Observable<T> local, Observable<T> network) {
        return Observable.concat(local, network);
    }

    public static <T> void subscribe(Observable<BaseResult<T>> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext) {
        subscribeWithOutCompose(compose(observable), converter, onNext);
    }

    public static <T> void subscribe(Observable<BaseResult<T>> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext, Consumer<ApiException> onError) {
        subscribeWithOutCompose(compose(observable), converter, onNext, onError);
    }

    public static <T> void subscribeWithOutCompose(Observable<T> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext) {
        run(observable, converter, onNext, converter::onError);
    }

    public static <T> void subscribeWithOutCompose(Observable<T> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext, Consumer<ApiException> onError) {
        run(observable, converter, onNext, e -> {
            converter.onFinish();
            onError.accept(ApiException.of(e));
        });
    }

    /** Local (database) observables: read off the main thread, delivered on it. */
    public static <T> void subscribeLocal(Observable<T> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext) {
        subscribeWithOutCompose(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()), converter, onNext);
    }

    private static <T> void run(Observable<T> observable, CustomAutoDisposeConverter converter, Consumer<T> onNext, Consumer<Throwable> onError) {
        converter.onStart();
        observable.doOnComplete(converter::onFinish)
                .as(converter.<T>converter())
                .subscribe(value -> onNext.accept(value == NO_RESULT ? null : value), onError);
    }
}
