/*
 * Holds a shared helper that collects the URIs a picker returned, from the intent's data and from
 * its clip items.
 */
package app.contract

import android.content.Intent
import android.net.Uri

abstract class GetMultipleContents : ResultContract<String, List<Uri>>() {

    companion object {
        fun parseUris(intent: Intent): List<Uri> {
            // The LinkedHashSet keeps first-seen order and drops a URI that shows up both as data
            // and as a clip item.
            val uris = LinkedHashSet<Uri>()

            intent.data?.let { uris.add(it) }

            val clip = intent.clipData

            if (clip == null && uris.isEmpty()) {
                return emptyList()
            } else if (clip != null) {
                for (i in 0 until clip.itemCount) {
                    clip.getItemAt(i).uri?.let { uris.add(it) }
                }
            }

            return ArrayList(uris)

        }
    }

}
