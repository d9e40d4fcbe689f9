package json

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Gson reads of server JSON into beans.
 */
class GsonUtil {
    companion object {
        private val gson = Gson()

        /**
         * The bean of class clazz that json describes; null for JSON null.
         */
        fun <T> fromJson(json: JsonElement, clazz: Class<T>): T = gson.fromJson(json, clazz)
    }
}
