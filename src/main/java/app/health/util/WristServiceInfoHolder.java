package app.health.util;

import com.dravanex.wrist.model.WristServiceInfo;

public class WristServiceInfoHolder {
    /**
     * Eagerly created singleton that holds one service info, replaced on each set.
     */
    private static final WristServiceInfoHolder INSTANCE = new WristServiceInfoHolder();

    private WristServiceInfo serviceInfo;

    private WristServiceInfoHolder() {

    }

    public static WristServiceInfoHolder getInstance() {
        return INSTANCE;
    }

    public void setServiceInfo(WristServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }
}
