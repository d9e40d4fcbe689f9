package poolholder;

import pool.PoolExecutor;

/**
 * Holds the process's one shared PoolExecutor, created on first use.
 */
public final class PoolHolder {

    private PoolHolder() {
    }

    private static final class Holder {
        static final PoolExecutor POOL = new PoolExecutor();
    }

    public static PoolExecutor getPool() {
        return Holder.POOL;
    }
}
