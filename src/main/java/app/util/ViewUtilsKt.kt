/*
 * Small view helpers. formatDate passes the date and pattern to DateUtils.formatWithPattern.
 * generateViewId hands out view ids, using the platform call from API 17 and an atomic counter
 * below it.
 */
package app.util

import android.os.Build
import android.view.View
import com.calnoto.foreign.domain.other.data.DateUtils
import java.util.Date

fun Date.formatDate(format: String): String {
    return DateUtils.formatWithPattern(this, format)
}
private val idCounter = java.util.concurrent.atomic.AtomicInteger(1)
fun generateViewId(): Int {
    if (Build.VERSION.SDK_INT < 17) {
        var current: Int
        // The compare-and-set loop retries if another thread moved the counter. It returns the old
        // value and stores the next one, wrapping to 1 past 0x00FFFFFF; for example, 0x00FFFFFF is
        // returned and the following call gets 1.
        do {
            current = idCounter.get()
            var newVal = current + 1
            if (newVal > 0x00FFFFFF) newVal = 1 // keep within valid range
        } while (!idCounter.compareAndSet(current, newVal))
        return current
    } else {
        return View.generateViewId()
    }
}

/** Another name for generateViewId. */
fun newViewId(): Int = generateViewId()
