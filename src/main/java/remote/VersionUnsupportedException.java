/*
 * Raised when the remote service version is below a call's minimum; it extends ExecutionException
 * and keeps both versions in its fields and message.
 */
package remote;

import java.util.concurrent.ExecutionException;

public class VersionUnsupportedException extends ExecutionException {
    private final int minVersion;
    private final int remoteVersion;

    public VersionUnsupportedException(int remoteVersion, int minVersion) {
        super("Version requirements for calling the method was not met, remoteVersion: " + remoteVersion + ", minVersion: " + minVersion);
        this.remoteVersion = remoteVersion;
        this.minVersion = minVersion;
    }
}
