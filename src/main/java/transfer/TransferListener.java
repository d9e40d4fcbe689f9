/*
 * Transfer callback: onFailure gets the error, and onProgress gets bytes done, total and
 * completion.
 */
package transfer;

public interface TransferListener {
    void onFailure(Throwable error);

    void onProgress(long bytesDone, long bytesTotal, boolean isDone);
}
