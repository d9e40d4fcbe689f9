package blescan;

import com.dravanex.qnble.scanner.ScanResult;

/**
 * Told what the phone's Bluetooth scan finds.
 */
public interface ScanListener {

    /** An advertisement of a device nearby. */
    void onDeviceFound(ScanResult result);

    /**
     * The scan could not run: 1 Bluetooth is off, 2 the system scanner refused to start, 4 the
     * phone has no scanner, 5 location is off, 6 no device was found in time, 7 a permission is
     * missing.
     */
    void onScanFailed(int type);
}
