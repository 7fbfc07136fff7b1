package com.valbezo.ttkf.network;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Subscriber for a request that answers once: every item goes to onSuccess, a failure to onError.
 */
public abstract class SingleSubscriber<T> implements Subscriber<T> {

    @Override
    public void onSubscribe(Subscription subscription) {
        subscription.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    @Override
    public abstract void onError(Throwable t);
}
