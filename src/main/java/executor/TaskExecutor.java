/*
 * Marker interface over Executor that adds no methods of its own.
 */
package executor;

import java.util.concurrent.Executor;

public interface TaskExecutor extends Executor {
}
