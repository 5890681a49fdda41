/*
 * Wraps an Observable. with runs the work on the io scheduler, delivers results on the main thread
 * and, when given an owner, ends the stream with takeUntil at the owner's ON_DESTROY; a null owner
 * skips the lifecycle binding.
 */
package com.brarefen.modulenet.net;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A request of a Retrofit service built by {@link RetrofitUtils}; {@link #with(LifecycleOwner)}
 * runs it off the main thread, delivers on the main thread and drops it when the owner is
 * destroyed.
 *
 * @param <T> type of the answer's data
 */
public class LifeObservable<T> {

    private final Observable<T> source;

    public LifeObservable(Observable<T> source) {
        this.source = source;
    }

    public Observable<T> with(LifecycleOwner owner) {
        Observable<T> observable = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (owner == null) {
            return observable;
        }
        // The lifecycle observer is added only when takeUntil subscribes, and setCancellable
        // removes it again when the stream ends in any way.
        Observable<Lifecycle.Event> destroyed = Observable.create(emitter -> {
            LifecycleEventObserver observer = new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        emitter.onNext(event);
                    }
                }
            };
            owner.getLifecycle().addObserver(observer);
            emitter.setCancellable(() -> owner.getLifecycle().removeObserver(observer));
        });
        // Subscribes on the main thread because Lifecycle.addObserver must run there; disposal by
        // takeUntil reaches the source, and the RetrofitUtils adapter turns that into cancelling
        // the HTTP call.
        return observable.takeUntil(destroyed.subscribeOn(AndroidSchedulers.mainThread()));
    }
}
