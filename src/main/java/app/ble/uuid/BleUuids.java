/*
 * Declares six Bluetooth UUID constants in two groups of three, each a 16-bit value written out in
 * full on the standard Bluetooth base UUID.
 */
package app.ble.uuid;

import java.util.UUID;

public interface BleUuids {
    UUID abf0Service = UUID.fromString("0000abf0-0000-1000-8000-00805f9b34fb");
    UUID abf1Notify = UUID.fromString("0000abf1-0000-1000-8000-00805f9b34fb");
    UUID abf2Write = UUID.fromString("0000abf2-0000-1000-8000-00805f9b34fb");

    UUID service78b2 = UUID.fromString("000078B2-0000-1000-8000-00805f9b34fb");
    UUID char8a82 = UUID.fromString("00008A82-0000-1000-8000-00805f9b34fb");
    UUID char8a83 = UUID.fromString("00008A83-0000-1000-8000-00805f9b34fb");
}
