package com.dravanex.qnble.scanner;

import android.content.Context;

/**
 * The scan commands under their short names: {@link #b} starts a scan for an id,
 * {@link #c} stops it (see {@link ScanCommands}).
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * Starts scanning for the id, through the external scheduler when one is set.
     *
     * @param notCheckGpsPermission whether the scan may run with location off
     */
    public static void b(Context context, String scanId, boolean notCheckGpsPermission) {
        ScanCommands.startScanViaScheduler(context, scanId, notCheckGpsPermission);
    }

    /** Stops scanning for the id; the scan ends when no id is left. */
    public static void c(Context context, String scanId) {
        ScanCommands.stopScan(context, scanId);
    }
}
