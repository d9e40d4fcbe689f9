/*
 * Callback receiving a byte count, an expected total and a dead flag.
 */
package transfer;

public interface ProgressListener {
    void onProgress(long bytes, long expected, boolean dead);
}
