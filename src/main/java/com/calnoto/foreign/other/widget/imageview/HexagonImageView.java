package com.calnoto.foreign.other.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.calnoto.foreign.measure.widget.HexagonView;

/**
 * A picture (an avatar) cut to a regular hexagon with a vertex at the top, centre-cropped. It is a
 * {@link HexagonView} without fill or border unless the layout or code sets them; taps count only
 * inside the hexagon.
 */
public class HexagonImageView extends HexagonView {

    public HexagonImageView(Context context) {
        super(context);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
