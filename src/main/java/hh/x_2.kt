package hh

import android.content.Context
import org.jetbrains.anko._LinearLayout

/**
 * The linear layout of the view DSL that horizontalLayoutFactory builds: its children take
 * LinearLayout params through lparams. The factory sets the orientation.
 */
class x_2(ctx: Context) : _LinearLayout(ctx)
