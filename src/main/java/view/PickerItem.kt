package view

data class PickerItem(val name: String, var open: Boolean) {
    /**
     * The printed label is SyncData, not the class name.
     */
    override fun toString(): String = "SyncData(name=$name, open=$open)"
}
