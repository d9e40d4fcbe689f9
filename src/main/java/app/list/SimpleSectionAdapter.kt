/*
 * Adapter for a single-layout list: the converter ignores the view type and builds a new holder
 * from the factory on every call.
 */
package app.list

class SimpleSectionAdapter<T : Any>(
    datas: List<T> = emptyList(),
    holderFactory: () -> ItemHolder<T>
) : ItemListController<Any?, T>(
    datas,
    ItemConverterFunction(holderFactory)
) {
    private class ItemConverterFunction<T : Any>(private val holderFactory: () -> ItemHolder<T>) :
        (Int) -> ItemHolder<*>? {
        override fun invoke(type: Int): ItemHolder<*> {
            return holderFactory()
        }
    }
}
