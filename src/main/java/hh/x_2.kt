package hh

import android.content.Context
import org.jetbrains.anko._LinearLayout

/**
 * The linear layout of the view DSL, built by horizontalLayoutFactory (which makes it horizontal)
 * and by c_2.b(); its children take LinearLayout params through lparams.
 */
class x_2(ctx: Context) : _LinearLayout(ctx)
