package sessiondata;

/**
 * The data of a crash-reporting session that is handed to the native crash component when the
 * session opens. The callers here only pass it through, so it carries nothing they read.
 */
public final class SessionData {
}
