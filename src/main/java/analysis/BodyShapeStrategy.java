/*
 * Classifies body shape into one of nine types from body fat, BMI and sex, then builds a report
 * item with that type's name, icon, color and standard flag. The type comes from
 * BleScaleData.calcBodyShape, shifted to a zero-based index. That index selects from three
 * parallel nine-entry tables: names, icons and colors. The names live in a static array that only
 * buildBodyShapeNames fills. So buildBodyShapeNames, or levelNames, must run with a context before
 * buildReport or getLabels; otherwise those methods hand out null labels.
 */
package analysis;

import android.content.Context;
import android.graphics.Color;

import app.measure.IndicatorItem;

import com.calnoto.foreign.measure.model.DeviceInfoModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;
import com.dravanex.scale.model.BleScaleData;

/**
 * 身体机能报告
 *
 */
public class BodyShapeStrategy extends MetricReport {
    private static String[] bodyShapeNames;

    /**
     * Entries follow the same order as the names built by buildBodyShapeNames, so index i gives
     * the icon for the i-th name.
     */
    private int[] bodyShapeIcons = new int[]{R.drawable.bodyshape7,
            R.drawable.bodyshape3, R.drawable.bodyshape1, R.drawable.bodyshape4,
            R.drawable.bodyshape2, R.drawable.bodyshape9, R.drawable.bodyshape8,
            R.drawable.bodyshape5, R.drawable.bodyshape6};

    /**
     * This table runs parallel to the icons and names. The standard types at indices 3, 7 and 8
     * all get green shades.
     */
    private int[] bodyShapeColors = new int[]{
            Color.parseColor("#f7b92b"),
            Color.parseColor("#f7b92b"),
            Color.parseColor("#4472c4"),
            Color.parseColor("#65d643"),
            Color.parseColor("#66ff66"),
            Color.parseColor("#ff0000"),
            Color.parseColor("#ff0000"),
            Color.parseColor("#66ff66"),
            Color.parseColor("#29af1d")
    };

    /**
     * 获取身体机能类型索引
     *
     * @param bodyfat 脂肪
     * @param bmi     bmi
     * @param sex     性别
     * @return BleScaleData 计算的体型值减一
     */
    public static int calcBodyShapeIndex(double bodyfat, double bmi, int sex) {
        BleScaleData scaleData = new BleScaleData();
        // The result of calcBodyShape is treated as one-based. The returned index must be 0 to 8
        // for the table lookups in buildReport; any other value makes them throw
        // ArrayIndexOutOfBoundsException.
        return scaleData.calcBodyShape(bodyfat, bmi, sex) - 1;
    }

    /**
     * The same index for the values as a measurement record holds them (floats).
     */
    public static int calcBodyShapeIndex(float bodyfat, float bmi, int sex) {
        return calcBodyShapeIndex((double) bodyfat, (double) bmi, sex);
    }

    private int getBodyShapeColor(int index) {
        return bodyShapeColors[index];
    }

    public static String[] buildBodyShapeNames(Context context) {
        // Each call reassigns the shared static array, so the locale of the most recent context
        // wins for all instances.
        return bodyShapeNames = new String[]{
                context.getResources().getString(R.string.userFigure_InvisibleObese),
                context.getResources().getString(R.string.userFigure_LackEexercise),
                context.getResources().getString(R.string.userFigure_Slim),
                context.getResources().getString(R.string.userFigure_Normal),
                context.getResources().getString(R.string.userFigure_SlimMuscle),
                context.getResources().getString(R.string.userFigure_Obese),
                context.getResources().getString(R.string.userFigure_Overweight),
                context.getResources().getString(R.string.userFigure_NormalMuscle),
                context.getResources().getString(R.string.userFigure_VeryMuscular)};
    }

    /**
     * The body shape names, indexed as {@link #calcBodyShapeIndex} counts (see buildBodyShapeNames).
     */
    public static String[] levelNames(Context context) {
        return buildBodyShapeNames(context);
    }

    public BodyShapeStrategy(Context context) {
        super(context);
    }

    @Override
    public IndicatorItem buildReport(MeasuredDataModel dataModel, DeviceInfoModel modeModel) {
        int bodyShapeIndex = calcBodyShapeIndex(dataModel.getBodyfat(), dataModel.getBmi(), dataModel.getGender());
        IndicatorItem item = new IndicatorItem();
        item.setValue(bodyShapeIndex);
        item.setLevel(bodyShapeIndex);
        item.setLabels(bodyShapeNames);
        item.setTitle(context.getResources().getString(R.string.AnalysisReportViewController_standand_bodyShape));
        // The icon, color and qualification all key off the same index. The three tables must
        // therefore stay the same length and order.
        item.setIcon(bodyShapeIcons[bodyShapeIndex]);
        item.setQualified(isBodyShapeStandard(bodyShapeIndex));
        item.setColor(getBodyShapeColor(bodyShapeIndex));
        return item;
    }

    @Override
    public String[] getLabels() {
        return bodyShapeNames;
    }

    /**
     * Indices 3, 7 and 8 are Normal, NormalMuscle and VeryMuscular in the order of
     * buildBodyShapeNames.
     */
    private static boolean isBodyShapeStandard(int index) {
        // 标准型、健美型、标准肌肉型 为标准
        return index == 3 || index == 7 || index == 8;
    }

    @Override
    public int getBarRes() {
        return 0;
    }

    @Override
    public int getLevelCount() {
        return R.drawable.report_bodyshape;
    }

    @Override
    public int getTitleRes() {
        return R.string.bodyShape;
    }

    @Override
    public int getSubtitleRes() {
        return 0;
    }
}
