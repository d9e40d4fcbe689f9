package com.dravanex.scale.model;

/**
 * How the app wants the scale to work: the weight unit the scale shows and the protocol of its
 * commands. The unit is a bit value, 1 kg, 2 lb, 4 jin, 8 st; the app sets kg, lb or st as the
 * user's unit. A new config asks for kilograms and protocol 1.
 */
public class BleScaleConfig {

    private int unit = 1;
    private int protocolType = 1;

    public int getUnit() {
        return unit;
    }

    /** Sets the unit. */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getProtocolType() {
        return protocolType;
    }

    @Override
    public String toString() {
        return "BleScaleConfig{unit=" + unit + ", protocolType=" + protocolType + '}';
    }
}
