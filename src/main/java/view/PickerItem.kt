package view

data class PickerItem(val name: String, var open: Boolean) {
    /** The label a row shows: the name. */
    val title: String
        get() = name

    /**
     * The printed label is SyncData, not the class name.
     */
    override fun toString(): String = "SyncData(name=$name, open=$open)"
}
