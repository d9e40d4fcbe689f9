package deferred;

/**
 * A value that may become available later. Handlers given to {@link #whenAvailable} run once it is
 * (at once when it already is), each receiving a provider of the value.
 */
public interface DeferredValue<T> {

    void whenAvailable(Handler<T> handler);

    interface Handler<T> {
        void handle(ValueProvider<T> provider);
    }
}
