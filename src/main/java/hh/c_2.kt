package hh

import android.content.Context
import android.widget.RelativeLayout
import viewdsl.UiComponents

/**
 * Factories for the DSL's layouts, reached through the single instance [t]: b() builds a linear
 * layout, c() a relative layout (the same factory as UiComponents.relativeLayoutFactory).
 */
class c_2 private constructor() {

    fun b(): (Context) -> x_2 = { ctx -> x_2(ctx) }

    fun c(): (Context) -> RelativeLayout = UiComponents.relativeLayoutFactory

    companion object {
        @JvmField
        val t = c_2()
    }
}
