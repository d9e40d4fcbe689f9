/*
 * Hands out one object per integer index, made by the Factory on first request and returned again
 * afterwards.
 */
package com.calnoto.foreign.measure.view.layoutmanager;

import collection.Lazy;

public class IndexedCache<T> {
    private Lazy<T> store;
    private Factory<T> factory;

    public IndexedCache(Factory<T> factory) {
        this.store = new Lazy<>();
        this.factory = factory;
    }

    /**
     * A null from the store counts as absent.
     */
    public T getOrCreate(int index) {
        T object = this.store.get(index);
        if (object == null) {
            object = this.factory.get();
            this.store.put(index, object);
        }

        return object;
    }

    public interface Factory<T> {
        T get();
    }
}
