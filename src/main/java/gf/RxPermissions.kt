package gf

import android.app.Activity
import android.app.Fragment
import android.content.pm.PackageManager
import android.os.Build
import ph.d_2

/**
 * Runtime permissions for one activity as observables: [request] asks for what is missing and
 * emits whether everything was granted.
 *
 * The question goes through a headless fragment added to the activity, which receives the
 * answer; permissions already granted are answered at once without asking.
 */
class RxPermissions(private val activity: Activity) {

    /** Whether the permission is granted now (always before Android 6). */
    fun isGranted(permission: String): Boolean =
        Build.VERSION.SDK_INT < 23 ||
            activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Emits true and completes when all the permissions are granted, asking for those that are not;
     * emits false when any is refused.
     */
    fun request(vararg permissions: String): d_2<Boolean> = d_2.create { emitter ->
        val missing = permissions.filter { !isGranted(it) }
        if (missing.isEmpty()) {
            emitter.onNext(true)
            emitter.onComplete()
        } else {
            requestFragment().ask(missing.toTypedArray()) { granted ->
                emitter.onNext(granted)
                emitter.onComplete()
            }
        }
    }

    /**
     * Emits true when every permission not granted is one the system says to explain before asking
     * again (the user refused it once without "don't ask again").
     */
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): d_2<Boolean> {
        if (Build.VERSION.SDK_INT < 23) return d_2.just(false)
        val explain = permissions.all { isGranted(it) || activity.shouldShowRequestPermissionRationale(it) }
        return d_2.just(explain)
    }

    private fun requestFragment(): PermissionFragment {
        val manager = activity.fragmentManager
        val found = manager.findFragmentByTag(TAG) as? PermissionFragment
        if (found != null) return found
        val fragment = PermissionFragment()
        manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss()
        manager.executePendingTransactions()
        return fragment
    }

    /** The headless fragment that asks the system and hands the answer back. */
    class PermissionFragment : Fragment() {
        private val pending = HashMap<Int, (Boolean) -> Unit>()
        private var nextCode = 1

        init {
            retainInstance = true
        }

        fun ask(permissions: Array<String>, answer: (Boolean) -> Unit) {
            val code = nextCode++
            pending[code] = answer
            requestPermissions(permissions, code)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val answer = pending.remove(requestCode) ?: return
            answer(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    private companion object {
        const val TAG = "gf.RxPermissions"
    }
}
