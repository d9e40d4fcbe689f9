package gf;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import ph.d_2;
import ph.j_2;

/**
 * Runtime permissions as streams: whether one is granted, asking the user for some (through a
 * headless fragment of the activity, which gets the answer), and whether a rationale should be
 * shown. The streams emit on the thread that subscribes, which must be the main thread to ask.
 */
public class RxPermissions {

    private static final String FRAGMENT_TAG = "gf.RxPermissions";
    private static final int REQUEST_CODE = 0x4201;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true when every permission is granted, asking the user for the missing ones first, and
     * false when any is refused (or there is no fragment host to ask through); then completes.
     */
    public d_2<Boolean> request(final String... permissions) {
        return d_2.h(new d_2.a_2<Boolean>() {
            @Override
            public void e(final j_2<? super Boolean> subscriber) {
                final List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                    return;
                }
                if (!(activity instanceof FragmentActivity)) {
                    subscriber.onNext(false);
                    subscriber.onCompleted();
                    return;
                }
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
                }
                fragment.ask(missing.toArray(new String[0]), new RequestFragment.Answer() {
                    @Override
                    public void onAnswer(boolean allGranted) {
                        subscriber.onNext(allGranted);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /** Emits whether the activity should explain any of the permissions before asking again. */
    public d_2<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return d_2.just(true);
            }
        }
        return d_2.just(false);
    }

    /** The headless fragment that asks and hears the answer. */
    public static class RequestFragment extends Fragment {

        interface Answer {
            void onAnswer(boolean allGranted);
        }

        private Answer pending;

        void ask(String[] permissions, Answer answer) {
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            Answer answer = pending;
            pending = null;
            answer.onAnswer(all);
        }
    }
}
