package app.camera

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * Tells whether the app's process is in the background, so that band commands, which start the
 * band service, are not sent from there (Android 8 and later refuse background service starts).
 */
object ForegroundChecker {

    /**
     * True when the system ranks this process below a foreground or visible one. A process the
     * system does not list counts as foreground.
     */
    @JvmStatic
    fun isAppInBackground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        val processes = manager.runningAppProcesses ?: return false
        val pid = Process.myPid()
        val own = processes.firstOrNull { it.pid == pid }
            ?: processes.firstOrNull { it.processName == context.packageName }
            ?: return false
        return own.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
    }
}
