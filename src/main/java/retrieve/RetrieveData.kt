package retrieve

/**
 * Value stays mutable so it can be changed after the item is created.
 */
data class RetrieveData(
    val name: String,
    var value: String
) {
    /**
     * The column the value goes to at the server: the name.
     */
    val column: String
        get() = name
}
