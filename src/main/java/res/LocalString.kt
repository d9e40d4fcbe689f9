package res

import android.content.Context

/** The string in the context's current language. */
fun Context.localString(resId: Int): String = getString(resId)
