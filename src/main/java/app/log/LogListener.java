package app.log;

/**
 * Receives log lines from Logger for one kind of debug log, and is told when to hand what it
 * holds to storage.
 */
public interface LogListener {

    void onLog(String log);

    void onFlush();
}
