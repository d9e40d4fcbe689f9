package app.ui.click;

import com.dravanex.calnoto.R;

/**
 * Attribute sets of the app's own views, read with obtainStyledAttributes; each view reads the
 * values by their position in its set (res/values/wristble.xml lists the positions).
 */
public final class StyleableIds {

    /** ColumnarChart (the sleep bars). */
    public static final int[] COLUMNAR_CHART = R.styleable.ColumnarChart;

    /** WaveSideBarView (the letter index beside the product list). */
    public static final int[] waveSideBar = R.styleable.WaveSideBarView;

    /** HexagonalGroupView (unit, name and value of a measure hexagon). */
    public static final int[] hexagonalGroupAttrs = R.styleable.HexagonalGroupView;

    private StyleableIds() {
    }
}
