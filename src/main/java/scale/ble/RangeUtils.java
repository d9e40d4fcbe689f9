package scale.ble;

public class RangeUtils {

    /**
     * 归一化数值，将原始值除以指定倍数，再不断除以10，直到值落入合理范围（<=300）
     *
     * @param rawValue         原始数值
     * @param divisionFactor   初始除数
     * @return 归一化后的数值
     */
    public static double normalizeValue(int rawValue, double divisionFactor) {
        double value = (double) rawValue / divisionFactor;
        // The value is divided by ten until it is at or below 300, e.g. 45000/10 gives 4500, then
        // 450, then 45.0.
        while (value > 300) {
            value /= 10;
        }
        return value;
    }
}
