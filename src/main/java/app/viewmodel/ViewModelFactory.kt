package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * 按模型类查找对应的初始化器来创建 [ViewModel] 的工厂。
 * 同一个类有多个初始化器时，使用最后一个。
 */
@Suppress("UNCHECKED_CAST")
class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    /**
     * What ViewModelProvider asks for (its own extras go unused): the model built from no extras.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = create(modelClass, CreationExtras.Empty)

    fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: ViewModel? = null
        // There is no break, so every matching initializer runs and only the last one's result is
        // kept.
        for (initializer in initializers) {
            // Classes must be equal; an initializer for a subclass or superclass does not match.
            if (initializer.clazz == modelClass) {
                viewModel = initializer.initializer(extras)
            }
        }
        // Reached only when no initializer was registered for modelClass.
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }
        return viewModel as T
    }
}
