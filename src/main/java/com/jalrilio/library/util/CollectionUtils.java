package com.jalrilio.library.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionUtils {

    public interface Consumer<T> {
        void accept(T t);
    }

    public static <K, V> Map<K, V> newMap() {
        return new HashMap<>();
    }

    /**
     * Walks a copy taken under the collection's lock, so the action may add or remove elements
     * and other threads may change the collection meanwhile.
     */
    public static <T> void forEach(Collection<T> collection, Consumer<? super T> action) {
        List<T> snapshot;
        synchronized (collection) {
            snapshot = new ArrayList<>(collection);
        }
        for (T t : snapshot) {
            action.accept(t);
        }
    }
}
