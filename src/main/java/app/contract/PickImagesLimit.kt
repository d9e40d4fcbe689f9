/*
 * Reports the most images one request to the system photo picker may return.
 */
package app.contract

import android.provider.MediaStore

object PickImagesLimit {

    fun getMaxLimit(): Int {
        return MediaStore.getPickImagesMaxLimit()
    }
}
