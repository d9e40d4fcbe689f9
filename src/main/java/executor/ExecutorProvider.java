/*
 * Returns the shared pool from PoolHolder.getPool on every call.
 */
package executor;

import pool.PoolExecutor;
import poolholder.PoolHolder;

public class ExecutorProvider {
    public PoolExecutor getPool(){
        return PoolHolder.getPool();
    }
}
