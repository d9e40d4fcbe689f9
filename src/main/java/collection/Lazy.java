package collection;

import android.util.SparseArray;

/**
 * Values kept by int index and filled in as they are first needed; an index with no value reads
 * as null.
 */
public class Lazy<T> {

    private final SparseArray<T> values = new SparseArray<>();

    /**
     * @return the value stored at the index, or null when none is
     */
    public T get(int index) {
        return values.get(index);
    }

    /**
     * Stores the value at the index, replacing any earlier one.
     */
    public void put(int index, T value) {
        values.put(index, value);
    }
}
