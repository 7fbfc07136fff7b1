// Stands in for PictureSelector's rxbus2 RxBus: an in-process event bus calling @Subscribe methods on the main thread.
package com.luck.picture.lib.rxbus2;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    /** Calls every registered @Subscribe method whose parameter takes the event. */
    public void post(final Object event) {
        for (final Object subscriber : new ArrayList<>(subscribers)) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] parameters = method.getParameterTypes();
                if (!method.isAnnotationPresent(Subscribe.class) || parameters.length != 1
                    || !parameters[0].isInstance(event)) {
                    continue;
                }
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        if (!isRegistered(subscriber)) {
                            return;
                        }
                        try {
                            method.invoke(subscriber, event);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };
                // The threadMode of @Subscribe is never read. Every call goes to the main thread,
                // and it runs at once when posted from there, whereas PictureSelector's RxBus
                // picks the thread by the subscriber's thread mode.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    call.run();
                } else {
                    mainHandler.post(call);
                }
            }
        }
    }
}
