/*
 * Keeps one shared wrist-device info object in an eagerly created instance. setInfo returns the
 * holder itself so calls can be chained.
 */
package app.health.util;

import com.dravanex.wrist.model.WristInfo;

public class WristInfoHolder {
    private static final WristInfoHolder INSTANCE = new WristInfoHolder();

    private WristInfo info;

    private WristInfoHolder() {

    }

    public static WristInfoHolder getInstance() {
        return INSTANCE;
    }

    public WristInfoHolder setInfo(WristInfo info) {
        this.info = info;
        return this;
    }
}
