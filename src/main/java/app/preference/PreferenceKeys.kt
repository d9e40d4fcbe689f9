package app.preference

import app.pref.SpKeys

/** Preference keys looked up by name. */
object PreferenceKeys {
    /** The key the latest product id is stored under (written by the product screen). */
    fun latestProductType(): String = SpKeys.productIdKey
}
