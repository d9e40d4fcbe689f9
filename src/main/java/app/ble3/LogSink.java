/*
 * A destination that receives each joined line from Logger.log.
 */
package app.ble3;

public interface LogSink {

    void write(String message);
}
