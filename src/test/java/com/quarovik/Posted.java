package com.quarovik;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;

/** The one EventBus receiver the tests share: it keeps every message the app posts from its start. */
public final class Posted {

    private final List<Object> messages = new CopyOnWriteArrayList<Object>();

    public static Posted listen() {
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        return posted;
    }

    public void onEvent(Object message) {
        messages.add(message);
    }

    /** The messages of this type, in the order they came. */
    public <T> List<T> all(Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Object message : messages) {
            if (type.isInstance(message)) {
                found.add(type.cast(message));
            }
        }
        return found;
    }

    /** The first message of this type, once one has come. */
    public <T> T first(final Class<T> type) {
        Wait.until(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return !all(type).isEmpty();
            }
        });
        return all(type).get(0);
    }
}
