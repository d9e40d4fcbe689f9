/*
 * Resolves a file inside the datastore folder of the app's files directory.
 */
package app.storage

import android.content.Context
import java.io.File

/** 获得datastore文件的路径 */
fun Context.getDataStoreFile(fileName: String): File {
    return File(applicationContext.filesDir, "${"datastore"}/$fileName")
}
