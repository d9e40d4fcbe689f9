package jobs;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calnoto.foreign.domain.wrist.dao.WristDataInfoDao;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.dravanex.calnoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import app.devicesync2.MeasuredDataRepository;
import app.mine.MineFragment;
import app.user2.UserSession;
import app.wrist.repository.WristDataRepository;
import kotlin.Lazy;
import stubs.server.Shared;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the job tests: the app in its Application, the stand-in server emptied before each test. */
@RunWith(AppRunner.class)
public abstract class JobTest {
    protected StandInServer server;
    protected Application app;

    /** Screens kept open to a test's end (a tab's host, the main screen). */
    private static final List<ActivityController<?>> kept = new ArrayList<>();

    @Before
    public void resetServer() {
        server = Shared.server();
        server.reset();
        app = RuntimeEnvironment.getApplication();
        // The repository keeps the first test's database open for the whole run (its DAO is a
        // lazy of a process-wide object), so measurements an earlier test stored are cleared.
        MeasuredDataRepository.INSTANCE.getMeasuredDataDao().deleteAll();
        forgetBandDays();
        // The session object outlives the test's app too: no user is loaded, as in a new process.
        UserSession.INSTANCE.clearSession();
    }

    /** Deletes the band's days the phone keeps (the wrist repository, too, keeps the first test's database). */
    protected static void forgetBandDays() {
        ((WristDataInfoDao) ((Lazy<?>) ReflectionHelpers.getField(WristDataRepository.INSTANCE, "mDao$delegate")).getValue()).deleteAll();
    }

    /** Closes the kept screens, so that their receivers reach no later test. */
    @After
    public void closeKept() {
        for (ActivityController<?> c : kept) c.close();
        kept.clear();
    }

    /** Starts a screen as open() does, and closes it after the test. */
    public static <T extends Activity> T keep(ActivityController<T> controller) {
        kept.add(controller);
        return controller.setup().get();
    }

    /** Runs what is queued on the main thread, waiting up to timeoutMs for background work to post. */
    protected static void idle(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app started, waiting up to timeoutMs for it; null if none. */
    protected Intent nextStarted(long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return next;
    }

    /** Starts the screen an intent names, as Android would, through create, start and resume; closed after the test. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return keep(Robolectric.buildActivity(c, intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The main screen's Mine tab, opened by its tab button, its list laid out on a 1080 x 1920 screen. */
    protected static MineFragment openMineTab(ErosMainActivity main) {
        main.findViewById(R.id.userRly).performClick();
        idle(300);
        MineFragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) tab = (MineFragment) f;
        }
        View list = tab.getView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return tab;
    }

    /** A finger's tap at the centre of where the window whose root is given draws the view (a dialog has its own window). */
    protected static void tap(View root, View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        float x = p[0] + v.getWidth() / 2f, y = p[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(50);
    }

    /**
     * The page's certificate fails and the user taps the warning's button with this text: what the
     * page answered the failure ("proceed", "cancel").
     */
    protected static List<String> certificateFails(WebView web, String button) {
        List<String> answers = new ArrayList<>();
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
        return answers;
    }

    /** The first view under v that shows this text, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays a screen out on a 720 x 1280 display and draws it, as the phone does before it is seen. */
    protected static void draw(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
    }
}
