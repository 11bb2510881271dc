/*
 * post feeds a serialized PublishSubject, and postSticky also keeps the latest event of each
 * class. toObservableSticky takes that kept event out and replays it ahead of live events, so a
 * sticky event reaches at most one late subscriber, while earlier subscribers get it live.
 */
package com.app.bimo.base.util;

import com.uber.autodispose.AutoDisposeConverter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Subscribers receive the posted events of their type; a sticky event is also
 * handed to subscribers that come later.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();
    /**
     * toSerialized lets events be posted from any thread without interleaving onNext calls.
     */
    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public void postSticky(Object event) {
        // Keyed by the exact runtime class, so a sticky event is found only by that class, not by
        // a supertype; a newer event of the same class replaces the older one.
        stickyEvents.put(event.getClass(), event);
        post(event);
    }

    public <T> void toObservable(AutoDisposeConverter<T> converter, Class<T> eventType, Consumer<T> consumer) {
        bus.ofType(eventType).as(converter).subscribe(consumer);
    }

    public <T> void toObservableSticky(AutoDisposeConverter<T> converter, Class<T> eventType, Consumer<T> consumer) {
        // remove, not get: once a subscriber has taken the sticky event, a later sticky subscriber
        // of the same type gets only live events.
        Object sticky = stickyEvents.remove(eventType);
        Observable<T> events = bus.ofType(eventType);
        if (sticky != null) {
            events = events.startWith(eventType.cast(sticky));
        }
        events.as(converter).subscribe(consumer);
    }
}
