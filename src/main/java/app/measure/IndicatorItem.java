package app.measure;

/**
 * One body indicator of a measurement report: its value and unit, the cut points that split the
 * value range into levels, the level the value falls in and how it is shown (title, level labels,
 * bar, colours, icon).
 *
 * <p>The report classes in {@code analysis} build it, {@link DeviceMeasureBatch} completes it and
 * the measure, history and compare screens read it. Several accessors reach the same field, as the
 * callers name them: the type ({@link #getType()}, {@link #getIndex()}, {@link #getReasonResId()})
 * is the indicator's number (0 body shape, 1 fat-free weight, 2 weight, 3 BMI, 4 body fat, 5
 * subcutaneous fat, 6 visceral fat, 7 water, 8 muscle, 9 skeletal muscle, 10 bone, 11 protein, 12
 * BMR, 13 body age, 15 heart rate, 16 heart index, 17 left weight).
 *
 * <p>The level counts the cut points the value reaches (0 to their number); the standard level is
 * the level that counts as normal. Unless a report decides it itself ({@link #setQualified}), the
 * item is qualified when its level is the standard level.
 */
public class IndicatorItem {

    private int type;
    private float value;
    private String unit = "";
    private int displayMode;
    private float[] thresholds;
    private int level;
    private int standardLevel = 1;
    private int levelCount;
    private String title;
    private String description;
    private Boolean qualified;
    private float difference;
    private String[] labels;
    private int icon;
    private int color;
    private int[] colors;
    private int barRes;
    private boolean available = true;

    // ---- type ----

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBarType(int type) {
        setType(type);
    }

    public void setSubtitleRes(int type) {
        setType(type);
    }

    public int getIndex() {
        return type;
    }

    public int getReasonResId() {
        return type;
    }

    // ---- value and unit ----

    public float getValue() {
        return value;
    }

    public float getMeasuredValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitName() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 1 shows the value as a whole number (truncated), 0 formats it for its type and unit.
     */
    public int getDisplayMode() {
        return displayMode;
    }

    public int getDisplayType() {
        return displayMode;
    }

    public int getFormatType() {
        return displayMode;
    }

    public int getValueType() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setRangeMode(int displayMode) {
        setDisplayMode(displayMode);
    }

    // ---- cut points and level ----

    /**
     * The cut points of the value range, ascending; a single reference value for BMR and body age.
     */
    public float[] getThresholds() {
        return thresholds;
    }

    public float[] getValues() {
        return thresholds;
    }

    public void setThresholds(float[] thresholds) {
        this.thresholds = thresholds;
    }

    public void setReferenceValues(float[] values) {
        setThresholds(values);
    }

    public void setValues(float[] values) {
        setThresholds(values);
    }

    public int getLevel() {
        return level;
    }

    public int getDeviation() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStandardLevel() {
        return standardLevel;
    }

    public void setStandardLevel(int standardLevel) {
        this.standardLevel = standardLevel;
    }

    public int getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(int levelCount) {
        this.levelCount = levelCount;
    }

    // ---- assessment ----

    /**
     * As set by the report, or else whether the level is the standard level.
     */
    public boolean isQualified() {
        return qualified != null ? qualified : level == standardLevel;
    }

    public boolean isStandard() {
        return isQualified();
    }

    public boolean isNormal() {
        return isQualified();
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }

    public void setStandard(boolean standard) {
        setQualified(standard);
    }

    public void setHighlighted(boolean highlighted) {
        setQualified(highlighted);
    }

    /**
     * Below the standard level.
     */
    public boolean isLow() {
        return level < standardLevel;
    }

    /**
     * Above the standard level.
     */
    public boolean isHigher() {
        return level > standardLevel;
    }

    public boolean isAboveStandard() {
        return isHigher();
    }

    /**
     * How far the value lies from the standard range, 0 inside it.
     */
    public float getDifference() {
        return difference;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public void setDistance(float distance) {
        setDifference(distance);
    }

    // ---- texts ----

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    public String getLabel() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStandardText(String title) {
        setTitle(title);
    }

    /**
     * The names of the levels, in level order.
     */
    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /**
     * The name of the level the value is in, or "" when the item has no name for it.
     */
    public String getStatus() {
        if (labels == null || level < 0 || level >= labels.length || labels[level] == null) {
            return "";
        }
        return labels[level];
    }

    /**
     * An explanation shown with the indicator, or null to keep the screen's own text.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // ---- drawing ----

    /**
     * The drawable shown for the item: the level's circle, or the body shape's figure.
     */
    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIconRes(int icon) {
        setIcon(icon);
    }

    public void setCircleRes(int icon) {
        setIcon(icon);
    }

    /**
     * The colour of the item's level; 0 when none is set.
     */
    public int getColor() {
        return color;
    }

    public int getCustomColor() {
        return color;
    }

    public int getShapeColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * One colour per level, for the bar.
     */
    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * The bar drawable; 0 for an item without a bar.
     */
    public int getBarRes() {
        return barRes;
    }

    public int getDrawableRes() {
        return barRes;
    }

    public void setBarRes(int barRes) {
        this.barRes = barRes;
    }

    public void setBarDrawable(int barRes) {
        setBarRes(barRes);
    }

    // ---- availability ----

    /**
     * Whether the measurement holds this indicator (and the user may see it); when not, the
     * screens show a placeholder instead of the value.
     */
    public boolean isAvailable() {
        return available;
    }

    public boolean isEnabled() {
        return available;
    }

    public boolean getEnabled() {
        return available;
    }

    public boolean isValid() {
        return available;
    }

    public boolean isVisible() {
        return available;
    }

    public boolean getHasData() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setEnabled(boolean enabled) {
        setAvailable(enabled);
    }

    @Override
    public String toString() {
        return "IndicatorItem{type=" + type + ", title=" + title + ", value=" + value + ", unit=" + unit
                + ", level=" + level + ", standardLevel=" + standardLevel + ", qualified=" + isQualified()
                + ", difference=" + difference + ", available=" + available + '}';
    }
}
