/*
 * Holds a network-info snapshot and an LruCache capped at 10240 entries, since the default entry
 * size is one. prefetch records each key in the default preferences with the value 0L.
 */
package app.network2;

import prefs.PreferenceStore;

/**
 * Desc: 网络缓存
 */
public final class NetworkCache {

    private final android.util.LruCache<String, Object> cache = new android.util.LruCache<>(10240);

    //当前网络信息
    private volatile android.net.NetworkInfo networkInfo = null;

    public NetworkCache(final android.net.NetworkInfo networkInfo) {
        super();
        this.networkInfo = networkInfo;
    }

    /**
     * 预取缓存设置
     * @param key 缓存key
     */
    public void prefetch(final String key) {
        PreferenceStore.DefaultPreferences.putLong(key, 0L);
    }


}//class END
