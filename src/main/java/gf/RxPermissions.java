package gf;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import rx.Observable;
import rx.Subscriber;

/**
 * Runtime permissions as an Observable: asks the user through a headless fragment added to the activity
 * and emits the answer. Below Android 6 every permission counts as granted at install.
 */
public class RxPermissions {

    static final String FRAGMENT_TAG = "gf.RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits once whether all permissions are granted, then completes. Only those not granted yet
     * are asked for; when none is missing no dialog shows.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                final java.util.List<String> missing = new java.util.ArrayList<>();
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
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        requestFragment().ask(missing.toArray(new String[0]), new Answer() {
                            @Override
                            public void onAnswer(boolean allGranted) {
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(allGranted);
                                    subscriber.onCompleted();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Emits once whether the system advises explaining any of the permissions before asking
     * again (false below Android 6, and for a permission the user refused for good).
     */
    public Observable<Boolean> shouldShowRequestPermissionRationale(Activity activity, String... permissions) {
        boolean rationale = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (!isGranted(permission) && activity.shouldShowRequestPermissionRationale(permission)) {
                    rationale = true;
                }
            }
        }
        return Observable.just(rationale);
    }

    private static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            new Handler(Looper.getMainLooper()).post(action);
        }
    }

    @SuppressWarnings("deprecation")
    private PermissionFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    interface Answer {
        void onAnswer(boolean allGranted);
    }

    /**
     * The headless fragment that asks: each request gets its own code, and the system's answer
     * goes to the Answer waiting on it.
     */
    @SuppressWarnings("deprecation")
    public static class PermissionFragment extends Fragment {
        private final SparseArray<Answer> waiting = new SparseArray<>();
        private int nextCode = 1;

        public PermissionFragment() {
            setRetainInstance(true);
        }

        void ask(String[] permissions, Answer answer) {
            int code = nextCode++ & 0xff;
            waiting.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answer answer = waiting.get(requestCode);
            if (answer == null) {
                return;
            }
            waiting.remove(requestCode);
            // An empty result means the request was interrupted; nothing was granted then.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            answer.onAnswer(allGranted);
        }
    }
}
