package prefs

import android.content.SharedPreferences
import system.SystemConfig

/**
 * The app's key-value settings, each entry kept under a key, a user id and a type.
 *
 * An entry of user 0 is stored under its key; any other user's under the key followed by the id
 * (`key_sp_last_syn_time_` of user 12 is `key_sp_last_syn_time_12`). Type 1 entries go to the
 * persistent file of [PreferenceHelper], type 0 entries to its config file, so both APIs read the
 * same values; a key written with one type is removed from the other file. Reads look in the
 * persistent file first, then in the config file, and convert between the stored and the asked
 * type (a Boolean reads as 1 or 0, a number or numeric text as a number), since callers write one
 * key with different types.
 *
 * `PreferenceStore.getString(...)` (Kotlin), `PreferenceStore.INSTANCE`, `DefaultPreferences`,
 * `defaultPreferences`, `DEFAULT_PREFERENCES` and `defaults` (Java) all reach the same store.
 */
open class PreferenceStore protected constructor() {

    private val helper: PreferenceHelper
        get() = PreferenceHelper.getInstance()

    private fun storedKey(key: String, userId: Long): String =
        if (userId == 0L) key else key + userId

    private fun fileOf(spType: Int): SharedPreferences =
        if (spType == 0) helper.configPreferences else helper.persistentPreferences

    private fun read(key: String, userId: Long): Any? {
        val k = storedKey(key, userId)
        val persistent = helper.persistentPreferences
        if (persistent.contains(k)) return persistent.all[k]
        val config = helper.configPreferences
        if (config.contains(k)) return config.all[k]
        return null
    }

    @JvmOverloads
    fun getString(key: String, defValue: String, userId: Long = 0L): String =
        read(key, userId)?.toString() ?: defValue

    @JvmOverloads
    fun getBoolean(key: String, defValue: Boolean, userId: Long = 0L): Boolean =
        when (val v = read(key, userId)) {
            is Boolean -> v
            is Number -> v.toLong() != 0L
            is String -> when (v.trim().lowercase()) {
                "true", "1" -> true
                "false", "0" -> false
                else -> defValue
            }
            else -> defValue
        }

    @JvmOverloads
    fun getInt(key: String, defValue: Int, userId: Long = 0L): Int =
        when (val v = read(key, userId)) {
            is Number -> v.toInt()
            is Boolean -> if (v) 1 else 0
            is String -> v.trim().toDoubleOrNull()?.toInt() ?: defValue
            else -> defValue
        }

    @JvmOverloads
    fun getLong(key: String, defValue: Long, userId: Long = 0L): Long =
        when (val v = read(key, userId)) {
            is Number -> v.toLong()
            is Boolean -> if (v) 1L else 0L
            is String -> v.trim().toLongOrNull() ?: v.trim().toDoubleOrNull()?.toLong() ?: defValue
            else -> defValue
        }

    /**
     * Writes the value under the key for the user, into the file of [spType] (0 config, 1
     * persistent). A null value removes the entry.
     */
    @JvmOverloads
    fun put(key: String, value: Any?, userId: Long = 0L, spType: Int = 1) {
        val k = storedKey(key, userId)
        val other = fileOf(if (spType == 0) 1 else 0)
        if (other.contains(k)) other.edit().remove(k).apply()
        val editor = fileOf(spType).edit()
        when (value) {
            null -> editor.remove(k)
            is String -> editor.putString(k, value)
            is Boolean -> editor.putBoolean(k, value)
            is Int -> editor.putInt(k, value)
            is Long -> editor.putLong(k, value)
            is Float -> editor.putFloat(k, value)
            is Short -> editor.putInt(k, value.toInt())
            is Byte -> editor.putInt(k, value.toInt())
            is Set<*> -> editor.putStringSet(k, value.mapTo(HashSet()) { it.toString() })
            else -> editor.putString(k, value.toString())
        }
        editor.apply()
    }

    @JvmOverloads
    fun save(key: String, value: Any?, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun putValue(key: String, value: Any?, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun putString(key: String, value: String?, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun putBoolean(key: String, value: Boolean, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun saveBoolean(key: String, value: Boolean, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun putLong(key: String, value: Long, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    @JvmOverloads
    fun setInt(key: String, value: Int, userId: Long = 0L, spType: Int = 1) = put(key, value, userId, spType)

    /**
     * Drops the user's entry from both files.
     */
    @JvmOverloads
    fun remove(key: String, userId: Long = 0L) {
        val k = storedKey(key, userId)
        for (file in arrayOf(helper.persistentPreferences, helper.configPreferences)) {
            if (file.contains(k)) file.edit().remove(k).apply()
        }
    }

    /**
     * Back to the default: the entry is dropped, so every getter answers its default again.
     */
    fun reset(key: String, userId: Long) = remove(key, userId)

    /**
     * Every entry of both files (the persistent one first) as a config holding its stored key
     * (a user's key with the id after it) and its value as text, with user 0.
     */
    fun getAllConfigs(): List<SystemConfig> {
        val configs = mutableListOf<SystemConfig>()
        val seen = HashSet<String>()
        for (file in arrayOf(helper.persistentPreferences, helper.configPreferences)) {
            for ((k, v) in file.all) {
                if (seen.add(k)) configs.add(SystemConfig(null, k, v?.toString(), 0L, true))
            }
        }
        return configs
    }

    /**
     * Writes both files to disk now, after every pending write.
     */
    fun flush() {
        helper.persistentPreferences.edit().commit()
        helper.configPreferences.edit().commit()
    }

    companion object : PreferenceStore() {
        @JvmField
        val INSTANCE: PreferenceStore = this

        @JvmField
        val DefaultPreferences: PreferenceStore = this

        @JvmField
        val defaultPreferences: PreferenceStore = this

        @JvmField
        val DEFAULT_PREFERENCES: PreferenceStore = this

        @JvmField
        val defaults: PreferenceStore = this
    }
}

/** The same store under the name some callers use. */
object DefaultPreferences : PreferenceStore() {
    @JvmField
    val instance: PreferenceStore = this
}

/** The same store under the name some callers use. */
object SpUtils : PreferenceStore()

/** The same store under the name some callers use. */
object KeyValueStore : PreferenceStore()
