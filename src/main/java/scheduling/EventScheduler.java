/*
 * Takes events and, on the executor rather than the caller's thread, passes each to the transport
 * backend named by its context. It then stores the event and asks the work scheduler to run a job
 * for that context. The callback gets null on success, or the exception met along the way. The
 * event stored is the one the backend returned from decorate, and storing and scheduling run
 * together inside the synchronizer's critical section.
 */
package scheduling;

import transport.Callback;

import runtime.EventInfo;
import runtime.TransportContext;
import runtime.Unit;

import backends.BackendRegistry;
import backends.TransportBackend;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

import work.WorkScheduler;

import store.EventStore;

import sync.Synchronizer;

public class EventScheduler implements Scheduler {

  /**
   * Log records appear under Unit's class name, not this class's.
   */
  private static final Logger LOGGER = Logger.getLogger(Unit.class.getName());
  private final Executor executor;
  private final BackendRegistry backends;
  private final WorkScheduler workScheduler;
  private final EventStore eventStore;
  private final Synchronizer synchronizer;

  public EventScheduler(
      Executor executor,
      BackendRegistry backends,
      WorkScheduler workScheduler,
      EventStore eventStore,
      Synchronizer synchronizer) {
    this.executor = executor;
    this.backends = backends;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.synchronizer = synchronizer;
  }

  /**
   * Stores the event before scheduling work for its context; returns null only to give
   * runCritical's block a value.
   */
  private Object persistAndScheduleJob(TransportContext transportContext, EventInfo eventInfo) {
    eventStore.persist(transportContext, eventInfo);
    workScheduler.schedule(transportContext, 1);
    return null;
  }

  private void scheduleEvent(
          TransportContext transportContext, Callback callback, EventInfo eventInfo) {
    try {
      TransportBackend backend = backends.get(transportContext.getBackendName());
      // An unregistered backend name ends the attempt: nothing is stored and the callback gets an
      // IllegalArgumentException naming it.
      if (backend == null) {
        String message =
                String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
        LOGGER.warning(message);
        callback.onComplete(new IllegalArgumentException(message));
        return;
      }

      EventInfo decoratedFromBackend = backend.decorate(eventInfo);
      synchronizer.runCritical(() -> persistAndScheduleJob(transportContext, decoratedFromBackend));
      callback.onComplete(null);
    } catch (Exception e) {
      LOGGER.warning("Error scheduling event " + e.getMessage());
      callback.onComplete(e);
    }
  }

  @Override
  public void schedule(
      TransportContext transportContext, EventInfo eventInfo, Callback callback) {
    // Returns at once; all the work runs later on the executor.
    executor.execute(() -> scheduleEvent(transportContext, callback, eventInfo));
  }
}
