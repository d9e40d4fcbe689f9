/*
 * Holds a scale's configured range, step, threshold, name and type as plain fields, each set
 * independently. Capacity starts at 100, every other number at 0 and deviceName at null.
 */
package com.dravanex.scale.model;

public class ScaleSettings {
    /**
     * The 100 default holds until setCapacity is called. No setter checks that minValue stays
     * below maxValue or that any value is positive.
     */
    private int capacity = 100;  //量程

    private int minValue; //最小重量

    private int maxValue; //最大重量

    private int threshold; //门限

    private int step;  //步进

    private String deviceName;

    private int scaleType; //秤类型，0 表示未知

    public int getThreshold() {
        return threshold;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    /** The scale's type, which its stored weighings are marked with; 0 when not known. */
    public int getScaleType() {
        return scaleType;
    }

    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
    }
}
