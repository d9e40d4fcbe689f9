/*
 * Holds one reminder setting as a fixed string key and a mutable on/off flag.
 */
package app.wrist.model

data class SmartReminderData constructor (val key:String,var value:Boolean) {
}
