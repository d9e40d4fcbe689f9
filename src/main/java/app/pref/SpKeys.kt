package app.pref

/** Preference keys shared by the screens that write and read them. */
object SpKeys {
    /** Id of the latest product the server announced; the product request sends it back. */
    const val productIdKey = "key_latest_product_id"
}
