package deferred;

/**
 * Hands out a value that has become available.
 */
public interface ValueProvider<T> {
    T get();
}
