/*
 * Builds EventScheduler instances for dependency injection from five providers, one per
 * constructor argument. get reads every provider afresh on each call and passes the values through
 * newInstance, so each call yields a new scheduler and nothing is cached here. create is a static
 * shortcut for the constructor, and newInstance builds straight from ready values.
 */
package scheduling;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

import java.util.concurrent.Executor;

import backends.BackendRegistry;

import work.WorkScheduler;

import store.EventStore;

import sync.Synchronizer;

import inject.Provider;

public final class EventSchedulerFactory implements Factory<EventScheduler> {
  private final Provider<Executor> executorProvider;
  private final Provider<BackendRegistry> backendsProvider;
  private final Provider<WorkScheduler> workSchedulerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<Synchronizer> synchronizerProvider;

  public EventSchedulerFactory(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Synchronizer> synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.backendsProvider = backendsProvider;
    this.workSchedulerProvider = workSchedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  /**
   * Providers are only stored here; none is read until get runs.
   */
  public static EventSchedulerFactory create(
      Provider<Executor> executorProvider,
      Provider<BackendRegistry> backendsProvider,
      Provider<WorkScheduler> workSchedulerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<Synchronizer> synchronizerProvider) {
    return new EventSchedulerFactory(
        executorProvider,
        backendsProvider,
        workSchedulerProvider,
        eventStoreProvider,
        synchronizerProvider);
  }

  /**
   * Builds a scheduler from ready values, skipping the providers entirely.
   */
  public static EventScheduler newInstance(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore eventStore,
      Synchronizer synchronizer) {
    return new EventScheduler(executor, backends, workScheduler, eventStore, synchronizer);
  }

  /**
   * Argument order must match EventScheduler's constructor: executor, backends, work scheduler,
   * store, synchronizer.
   */
  @Override
  public EventScheduler get() {
    return newInstance(
        executorProvider.get(),
        backendsProvider.get(),
        workSchedulerProvider.get(),
        eventStoreProvider.get(),
        synchronizerProvider.get());
  }
}
