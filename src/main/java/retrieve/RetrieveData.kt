package retrieve

/**
 * Value stays mutable so it can be changed after the item is created.
 */
data class RetrieveData(
    val name: String,
    var value: String
)
