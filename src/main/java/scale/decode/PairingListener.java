package scale.decode;

/**
 * 功能: qs-1 配对状态监听
 *
 * <p>A listener implements {@link #onDeviceReady()} and {@link #stop()}; the QS-1 decoder calls
 * them by the pairing names below, which pass straight on.
 */
public interface PairingListener {

    /** The scale is paired with this phone and its measurements can be taken. */
    void onDeviceReady();

    /** The scale is taken by another phone: the measuring session ends. */
    void stop();

    /**
     * mac 以及广播 mac 匹配，表示已经一对一连接上
     */
    default void onPaired() {
        onDeviceReady();
    }

    /**
     * 被其他设备连接
     */
    default void onConnectedByOther() {
        stop();
    }
}
