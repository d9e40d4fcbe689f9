package viewdsl

import android.content.Context
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

/** Builds the DSL's plain views. Nothing is attached; the caller adds the view where it goes. */
object ViewBuilders {
    val textViewFactory: (Context) -> TextView = { ctx -> TextView(ctx) }

    val imageViewFactory: (Context) -> ImageView = { ctx -> ImageView(ctx) }

    private val buttonFactory: (Context) -> Button = { ctx -> Button(ctx) }

    private val spaceFactory: (Context) -> Space = { ctx -> Space(ctx) }

    fun textView(): (Context) -> TextView = textViewFactory

    fun textView(ctx: Context): TextView = textViewFactory(ctx)

    fun button(): (Context) -> Button = buttonFactory

    fun space(): (Context) -> Space = spaceFactory
}
