/*
 * Puts one header item ahead of the rows and hands them to ItemListController, with a selector
 * that assigns view types by index and a converter that picks the holder factory by view type.
 */
package app.list

class HeaderSectionAdapter<H : Any, T : Any>(
    headData: H,
    datas: List<T>,
    headerHolderConverterFactory: () -> ItemHolder<H>,
    holderConverterFactory: () -> ItemHolder<T>
) :
    ItemListController<Any?, Any>(
        mutableListOf<Any>(headData).apply {
            /**
             * The header sits at index 0, which the selector's index check depends on, and the
             * rows follow in their given order.
             */
            addAll(datas)
        },
        HeaderConverterFunction<H, T>(headerHolderConverterFactory, holderConverterFactory),
        ViewTypeSelector
    ) {
    private object ViewTypeSelector : Function2<Any, Int, Int> {
        override fun invoke(h: Any, i: Int): Int {
            return (if (i == 0) ItemListController.headerViewType() else ItemListController.headerViewType() + 1).toInt()
        }
    }

    private class HeaderConverterFunction<H : Any, T : Any>(
        private val headerHolderConverterFactory: () -> ItemHolder<H>,
        private val holderConverterFactory: () -> ItemHolder<T>
    ) : (Int) -> ItemHolder<*> {
        override fun invoke(type: Int): ItemHolder<*> {
            return if (type == ItemListController.headerViewType()) {
                headerHolderConverterFactory()
            } else {
                holderConverterFactory()
            }
        }

    }
}
