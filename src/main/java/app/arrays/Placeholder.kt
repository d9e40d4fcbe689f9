/*
 * Declares a singleton object with no state and no members.
 */
package app.arrays

object Placeholder
