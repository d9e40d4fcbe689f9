@file:JvmName("LogFunctions")

package app.log

import app.ble3.Logger

/**
 * Top-level shortcuts for Kotlin callers; each joins its arguments the same way as Logger.
 */
fun logDebug(vararg args: Any?) = Logger.logDebug(*args)

fun logError(vararg args: Any?) = Logger.logError(*args)

fun String.logBle() = Logger.logBle(this)
