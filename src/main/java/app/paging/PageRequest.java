package app.paging;

/**
 * A page load under way, which can be stopped.
 */
public interface PageRequest {
    /** Stops the load; its callback is not told anything afterwards. */
    void cancel();

    boolean isRunning();
}
