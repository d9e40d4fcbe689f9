/*
 * Chooses the WorkScheduler implementation by the running Android version.
 */
package scheduling;

import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import work.WorkScheduler;

import store.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

public abstract class SchedulerModule {
  static WorkScheduler provideScheduler(
      Context context,
      EventStore eventStore,
      SchedulerConfig config,
      Clock clock) {
    // API 21 and later get the job-based scheduler, which takes no Clock; older versions get the
    // legacy one, which does.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      return new work.JobWorkScheduler(context, eventStore, config);
    }
    return new work.LegacyWorkScheduler(context, eventStore, clock, config);
  }
}
