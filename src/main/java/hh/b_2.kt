package hh

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import viewdsl.ViewBuilders

/**
 * Factories for the DSL's plain views, reached through the single instance [Y]: b() builds an
 * ImageView, e() a TextView (the same factories as ViewBuilders').
 */
class b_2 private constructor() {

    fun b(): (Context) -> ImageView = ViewBuilders.imageViewFactory

    fun e(): (Context) -> TextView = ViewBuilders.textViewFactory

    companion object {
        @JvmField
        val Y = b_2()
    }
}
