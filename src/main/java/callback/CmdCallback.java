package callback;

/**
 * Told by the send queue and the data decoder how a band command ended. One client at a time is
 * held by {@link app.health.util.SessionHolder}; the band's receive manager registers itself.
 */
public interface CmdCallback {

    /**
     * The decoded data of a sync command is complete.
     *
     * @param cmdType the sync command type
     * @param status  the sync status the band reported
     */
    void onDataListReady(int cmdType, int status);

    /**
     * The data decoded so far for a sync command is asked for.
     */
    void onDataListRequested(int cmdType);

    /**
     * A sync command got no reply in time. Clients that do not care leave this as it is.
     */
    default void onTimeout(int cmdType) {
    }

    /**
     * A sync command could not be written. Clients that do not care leave this as it is.
     */
    default void onWriteFailed(int cmdType, int groupIndex) {
    }
}
