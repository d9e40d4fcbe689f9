package scale.decode;

/**
 * 功能: qs-1 配对状态监听
 */
public interface PairingListener {
    /**
     * mac 以及广播 mac 匹配，表示已经一对一连接上
     */
    void onPaired();

    /**
     * 被其他设备连接
     */
    void onConnectedByOther();
}
