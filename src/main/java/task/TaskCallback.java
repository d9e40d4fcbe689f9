package task;

/**
 * An action kept by {@link TaskRunner} and run when the wristband asks for it.
 */
public interface TaskCallback {
    void run();
}
