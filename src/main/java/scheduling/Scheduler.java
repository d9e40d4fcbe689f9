/*
 * Accepts an event for a transport context; outcome reported via callback.
 */
package scheduling;

import transport.Callback;

import runtime.EventInfo;
import runtime.TransportContext;

public interface Scheduler {

  void schedule(
      TransportContext transportContext, EventInfo eventInfo, Callback callback);
}
