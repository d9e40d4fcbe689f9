/*
 * Lazily creates one shared set of computation, io and new-thread Rx schedulers, taking each from
 * the registered SchedulersHook when it supplies one and otherwise from SchedulersHook's default
 * factories. getInstance publishes the set through a compare-and-set loop, so concurrent first
 * callers end up sharing one instance. computation and io pass the shared scheduler through
 * SchedulerHooks before returning it, while from and trampoline do not use the shared set.
 */
package schedulers;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import plugins.PluginRegistry;
import plugins.SchedulerHooks;
import plugins.SchedulersHook;

import rx.internal.schedulers.ExecutorScheduler;
import rx.internal.schedulers.SchedulerLifecycle;
import rx.internal.schedulers.TrampolineScheduler;

import rx.Scheduler;

public final class RxSchedulers {
    private static final AtomicReference<RxSchedulers> INSTANCE = new AtomicReference<>();
    private final Scheduler computationScheduler;
    private final Scheduler ioScheduler;
    private final Scheduler newThreadScheduler;

    /**
     * Each scheduler is checked separately, so the hook may override some and leave the defaults
     * for the rest.
     */
    private RxSchedulers() {
        SchedulersHook hook = PluginRegistry.getInstance().getSchedulersHook();
        Scheduler computation = hook.getComputationScheduler();
        if (computation != null) {
            this.computationScheduler = computation;
        } else {
            this.computationScheduler = SchedulersHook.createComputationScheduler();
        }
        Scheduler io = hook.getIoScheduler();
        if (io != null) {
            this.ioScheduler = io;
        } else {
            this.ioScheduler = SchedulersHook.createIoScheduler();
        }
        Scheduler newThread = hook.getNewThreadScheduler();
        if (newThread != null) {
            this.newThreadScheduler = newThread;
        } else {
            this.newThreadScheduler = SchedulersHook.createNewThreadScheduler();
        }
    }

    public static Scheduler computation() {
        return SchedulerHooks.onComputationScheduler(getInstance().computationScheduler);
    }

    /**
     * Builds a new scheduler on every call; it is neither cached nor passed through the hooks.
     */
    public static Scheduler from(Executor executor) {
        return new ExecutorScheduler(executor);
    }

    private static RxSchedulers getInstance() {
        // Reads the current instance, otherwise builds a candidate and tries to install it; a
        // losing candidate is shut down and the loop rereads the winner.
        while (true) {
            AtomicReference<RxSchedulers> atomicReference = INSTANCE;
            RxSchedulers rxSchedulers = atomicReference.get();
            if (rxSchedulers != null) {
                return rxSchedulers;
            }
            RxSchedulers created = new RxSchedulers();
            if (atomicReference.compareAndSet(null, created)) {
                return created;
            }
            // Another thread won the race; discard this instance's schedulers.
            created.shutdown2();
        }
    }

    public static Scheduler io() {
        return SchedulerHooks.onIoScheduler(getInstance().ioScheduler);
    }

    /**
     * Returns a shared singleton with no hook applied.
     */
    public static Scheduler trampoline() {
        return TrampolineScheduler.INSTANCE;
    }

    /**
     * Only schedulers that implement SchedulerLifecycle are shut down; any others are left
     * running.
     */
    synchronized void shutdown2() {
        Scheduler scheduler = this.computationScheduler;
        if (scheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler).shutdown();
        }
        Scheduler scheduler2 = this.ioScheduler;
        if (scheduler2 instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler2).shutdown();
        }
        Scheduler scheduler3 = this.newThreadScheduler;
        if (scheduler3 instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle) scheduler3).shutdown();
        }
    }
}
