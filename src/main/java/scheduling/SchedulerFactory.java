/*
 * Provides the WorkScheduler for dependency injection. get draws a Context, EventStore,
 * SchedulerConfig and Clock from its providers on each call and passes them to SchedulerModule,
 * which picks the implementation by platform version. A null result is rejected with an exception
 * rather than handed on, and nothing is cached between calls.
 */
package scheduling;

import android.content.Context;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import work.WorkScheduler;

import store.EventStore;

import com.google.android.datatransport.runtime.time.Clock;

import inject.Provider;

public final class SchedulerFactory implements Factory<WorkScheduler> {
  private final Provider<Context> contextProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<SchedulerConfig> configProvider;
  private final Provider<Clock> clockProvider;

  public SchedulerFactory(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Static shortcut for the constructor; providers are only read when get runs.
   */
  public static SchedulerFactory create(
      Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<SchedulerConfig> configProvider,
      Provider<Clock> clockProvider) {
    return new SchedulerFactory(
        contextProvider, eventStoreProvider, configProvider, clockProvider);
  }

  /**
   * Can be called with ready values, skipping the providers; the Clock is forwarded even though
   * only the legacy scheduler takes it.
   */
  public static WorkScheduler provideScheduler(
      Context context,
      EventStore eventStore,
      SchedulerConfig config,
      Clock clock) {
    return Preconditions.checkNotNull(
        SchedulerModule.provideScheduler(context, eventStore, config, clock),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WorkScheduler get() {
    return provideScheduler(
        contextProvider.get(),
        eventStoreProvider.get(),
        configProvider.get(),
        clockProvider.get());
  }
}
