package ue;

/**
 * Weight units between the scale's broadcast and the app's scale config. The config unit is
 * 0 kg, 1 lb, 2 jin, 3 st. Older broadcasts number the same units from 1 (a raw 0 is already read
 * as 1 by the parser); broadcasts marked valid (QS1 scales) carry the config numbering itself.
 */
public class UnitUtils {

    private static final int UNIT_KG = 0;
    private static final int UNIT_LB = 1;
    private static final int UNIT_JIN = 2;
    private static final int UNIT_ST = 3;

    /**
     * Config unit of an older broadcast's unit type (1 kg .. 4 st); an unknown type is kg.
     */
    public static int unitFromType(int type) {
        if (type < 1 || type > 4) return UNIT_KG;
        return type - 1;
    }

    public static int unitFromType(int type, boolean isValid) {
        if (!isValid) return unitFromType(type);
        if (type < UNIT_KG || type > UNIT_ST) return UNIT_KG;
        return type;
    }

    /**
     * The unit type to advertise to an older scale for a config unit.
     */
    public static int toAdvertiseUnit(int unit) {
        if (unit < UNIT_KG || unit > UNIT_ST) return UNIT_KG + 1;
        return unit + 1;
    }

    public static int toAdvertiseUnit(int unit, boolean isValid) {
        if (!isValid) return toAdvertiseUnit(unit);
        if (unit < UNIT_KG || unit > UNIT_ST) return UNIT_KG;
        return unit;
    }
}
