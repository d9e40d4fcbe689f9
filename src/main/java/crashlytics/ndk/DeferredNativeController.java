/*
 * Stands in for a native session controller supplied later through a DeferredValue. The
 * constructor registers a callback that stores the controller in atomicReference. The query
 * methods read that reference and answer with a shared no-op SessionFiles or false until it is
 * set, then delegate. openSession instead queues a whenAvailable callback per call that passes its
 * arguments to the provided controller, and it never reads atomicReference.
 */
package crashlytics.ndk;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import deferred.DeferredValue;
import deferred.ValueProvider;
import sessiondata.SessionData;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeController implements NativeSessionController {
    /**
     * Kept so that openSession can queue work on it after construction; the query methods never
     * read it.
     */
    private final DeferredValue<NativeSessionController> deferredController;
    // Holds the native controller once it has become available; empty until then
    private final AtomicReference<NativeSessionController> atomicReference = new AtomicReference<>(null);
    /**
     * One shared instance, handed out for every session id while no controller is stored.
     */
    private static final SessionFiles NO_OP_SESSION_FILES = new NoOpSessionFiles();

    /**
     * Every getter returns null, so code using getSessionFiles must handle null files before the
     * controller arrives.
     */
    private static final class NoOpSessionFiles implements SessionFiles {
        @Override
        public final File getMetadataFile() {
            return null;
        }

        @Override
        public final File getBinaryImagesFile() {
            return null;
        }

        @Override
        public final File getSessionFile() {
            return null;
        }

        @Override
        public final CrashlyticsReport.a_2 getReport() {
            return null;
        }

        @Override
        public final File getAppFile() {
            return null;
        }

        @Override
        public final File getDeviceFile() {
            return null;
        }

        @Override
        public final File getSessionDir() {
            return null;
        }
    }

    public DeferredNativeController(DeferredValue<NativeSessionController> nativeSessionController) {
        this.deferredController = nativeSessionController;
        nativeSessionController.whenAvailable(provider -> onControllerAvailable(provider));
    }

    private void onControllerAvailable(ValueProvider provider) {
        Logger.getLogger().debug("Crashlytics native component now available.");
        // The cast assumes the provider yields a NativeSessionController; set overwrites any
        // earlier value.
        this.atomicReference.set((NativeSessionController) provider.get());
    }

    /**
     * Takes the controller from the provider rather than from atomicReference, so it does not
     * depend on the storing callback having run first.
     */
    private static void openSessionOn(String sessionId, String reportsSessionId, long timestampSeconds, SessionData sessionData, ValueProvider provider) {
        ((NativeSessionController) provider.get()).openSession(sessionId, reportsSessionId, timestampSeconds, sessionData);
    }

    @Override
    public final void openSession(String sessionId, String reportsSessionId, long timestampSeconds, SessionData sessionData) {
        Logger.getLogger().info("Deferring native open session: " + sessionId);
        this.deferredController.whenAvailable(provider -> openSessionOn(sessionId, reportsSessionId, timestampSeconds, sessionData, provider));
    }

    @Override
    public final SessionFiles getSessionFiles(String sessionId) {
        NativeSessionController nativeSessionController = this.atomicReference.get();
        // Example: getSessionFiles("s1") before the value arrives returns the no-op instance,
        // whose getSessionFile() is null; afterwards the real controller answers.
        return nativeSessionController == null ? NO_OP_SESSION_FILES : nativeSessionController.getSessionFiles(sessionId);
    }

    @Override
    public final boolean isNativeAvailable() {
        NativeSessionController nativeSessionController = this.atomicReference.get();
        return nativeSessionController != null && nativeSessionController.isNativeAvailable();
    }

    @Override
    public final boolean hasSession(String sessionId) {
        NativeSessionController nativeSessionController = this.atomicReference.get();
        return nativeSessionController != null && nativeSessionController.hasSession(sessionId);
    }
}
