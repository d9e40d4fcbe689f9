/*
 * Supplies an identifier string asynchronously through a Task that completes later.
 */
package ids;

import com.google.android.gms.tasks.Task;

public interface IdProvider {
    Task<String> getId();
}
