/*
 * Copies every entry of the config and persistent preference files into PreferenceStore's default
 * store, tagging each entry with its file's type, then flushes once. Keys that begin with a known
 * prefix are stored under the prefix, with the number after it as the third argument. Other keys
 * keep their own name and get 0.
 */
package app.config

import prefs.PreferenceHelper
import prefs.PreferenceStore

object ConfigSync {

    /** 所有从配置 SP 中识别的前缀 key */
    private val keys = arrayOf("key_sp_last_syn_time_", "key_sp_previous_time_", "key_measure_fragment_vs_id_")

    /** 解析一个 SP 项，返回 前缀→数值 的映射（一个 Key 可能匹配多个预定义前缀） */
    private fun parseSyncTimes(key: String): Map<String, Long> {
        val result = HashMap<String, Long>()
        for (prefix in keys) {
            if (key.startsWith(prefix, ignoreCase = true)) {
                val timeInStr = key.replace(prefix, "").trim() // 替换为空字符串并去空格
                // For "key_sp_previous_time_42" this gives 42; a remainder that is not a number
                // throws NumberFormatException out of reportAll.
                val timeInMsec = java.lang.Long.parseLong(timeInStr)
                result[prefix] = timeInMsec
            }
        }
        return result
    }

    private fun reportEntries(allEntries: Map<String, *>, spType: Int) {
        for ((key, value) in allEntries) {
            val timesResult = parseSyncTimes(key)
            if (timesResult.size > 0) {
                for ((internalKey, internalValue) in timesResult) {
                    // Entries with a null value are skipped in both branches.
                    value?.let {
                        PreferenceStore.DefaultPreferences.put(internalKey,
                            it,
                            internalValue, spType)
                    }
                }
            } else {
                value?.let { PreferenceStore.DefaultPreferences.put(key, it, 0, spType) }
            }
        }
    }

    fun reportAll() {
        // 读取两个 SP 的全部条目
        val configEntries = PreferenceHelper.instance.configPreferences.all
        val persistentEntries = PreferenceHelper.instance.persistentPreferences.all
        // 配置 SP 的条目按类型 0 写入
        reportEntries(configEntries, 0)
        // 持久化 SP 的条目按类型 1 写入
        reportEntries(persistentEntries, 1)

        PreferenceStore.DefaultPreferences.flush()
    }
}
