/*
 * Lazily created process-wide singleton holding the optional LogSink that Logger.log prefers over
 * its log file.
 */
package app.ble3;

public class LogRouter {

    private LogSink sink;

    private static class InstanceHolder {
        private static LogRouter instance = new LogRouter();
    }

    public static LogRouter getInstance() {
        return InstanceHolder.instance;
    }

    private LogRouter() {
    }

    public LogSink getSink() {
        return sink;
    }

}
