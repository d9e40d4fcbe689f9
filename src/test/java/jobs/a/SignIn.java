package jobs.a;

import android.app.Activity;
import android.content.Context;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.user.edit.LoginPresenter;
import app.view.contract.ContextView;
import stubs.server.StandInServer;

import static org.junit.Assert.assertEquals;

/** Signing up on the stand-in server and logging in through the app's LoginPresenter. */
public final class SignIn {
    private SignIn() {
    }

    /** The login screen as the presenter sees it: what it was told. */
    static final class Screen implements ContextView {
        final Context context;
        final List<String> toasts = new ArrayList<>();
        /**
         * Set only by dismiss(); callers read true as a successful login.
         */
        boolean dismissed;

        Screen(Context context) {
            this.context = context;
        }

        @Override
        public void showToast(String toast) {
            // String.valueOf turns a null toast into "null", so even a null message counts as a
            // reply and ends login's wait.
            toasts.add(String.valueOf(toast));
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void dismiss() {
            dismissed = true;
        }
    }

    /** Signs an account up the way any client would: a form POST to the server's sign-up call. */
    static void signUp(StandInServer server, String email, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/v2/users/sign_up.json").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            // The values are joined without URL encoding, so the email and password must not
            // contain characters that form syntax treats specially, such as & or =.
            out.write(("email=" + email + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test at sign-up.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    static Screen login(String email, String password) {
        // A set-up plain Activity gives the presenter a real Context to work with.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen(activity);
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(screen);
        presenter.login(email, password);
        long end = System.currentTimeMillis() + 5000;
        // Stops at whichever comes first: dismissal, any toast, or five seconds.
        while (!screen.dismissed && screen.toasts.isEmpty() && System.currentTimeMillis() < end) {
            jobs.a.SignIn.idle(50);
        }
        return screen;
    }


    /**
     * Repeatedly runs the main looper's queued tasks, sleeping 10 ms between passes so background
     * threads can post results. The do-while runs at least once, even for 0 ms.
     */
    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Signs an account up and logs it in, so the signed-in screens open. */
    public static void signedIn(StandInServer server, String email) throws Exception {
        signUp(server, email, "secret12");
        login(email, "secret12");
    }
}
