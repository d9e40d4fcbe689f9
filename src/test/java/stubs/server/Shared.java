package stubs.server;

/**
 * The one stand-in server of the test JVM. The app reads its base URLs (its own, Fitbit's, the notice and upload hosts') and password key once, when
 * their classes load, so the server starts before any test and stays up; tests reset() it instead.
 * jobs.AppRunner keeps this package out of Robolectric's sandboxes, so every sandbox sees it.
 */
public final class Shared {
    private static StandInServer server;

    private Shared() {
    }

    public static synchronized StandInServer server() {
        if (server == null) {
            server = new StandInServer();
            try {
                String url = server.start(0);
                System.setProperty(StandInServer.BASE_URL_PROPERTY, url);
                System.setProperty(StandInServer.FITBIT_URL_PROPERTY, url);
                System.setProperty(StandInServer.NOTICE_URL_PROPERTY, url);
                System.setProperty(StandInServer.UPLOAD_URL_PROPERTY, url);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(StandInServer.PUBLIC_KEY_PROPERTY, server.publicKey());
        }
        return server;
    }
}
