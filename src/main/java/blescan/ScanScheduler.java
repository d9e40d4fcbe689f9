package blescan;

/**
 * Starts scans in place of the built-in scan manager, for an app part that schedules the scans
 * itself (see {@link ScanSchedulerProvider#setScheduler}).
 */
public interface ScanScheduler {

    /**
     * @param scanId                what the scan is for; stopping uses the same id
     * @param notCheckGpsPermission whether the scan may run with location off
     */
    void startScan(String scanId, boolean notCheckGpsPermission);
}
