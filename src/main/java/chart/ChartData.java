/*
 * Holds one measurement's chart values as a mutable bean. It is filled either through the
 * all-fields constructor or through the no-argument constructor and the setters, and read back
 * through the getters. Every field is a boxed type, so null stands for a value the record lacks.
 * Nothing here checks ranges or units.
 */
package chart;

import java.util.Date;

/**
 * One measurement reduced to the values the trend charts draw, kept in CHART_DATA by ChartDataDao
 * and keyed by the server's id of the measurement.
 */
public class ChartData {
    /**
     * Boxed Long, so a record that has no server id yet holds null rather than 0.
     */
    private Long serverId;
    private Date measureDate;
    private Long userId;
    /**
     * The body values are Float and resistance is Integer. A caller that unboxes one into float or
     * int must check for null first, or it gets a NullPointerException.
     */
    private Float weight;
    private Float bodyfat;
    private Float water;
    private Float bmr;
    private Float muscle;
    private Float bone;
    private Float bmi;
    private Integer resistance;

    /**
     * Leaves every field null until the setters fill them.
     */
    public ChartData() {
    }

    /**
     * All columns in table order, as ChartDataDao reads them.
     */
    public ChartData(Long serverId, Date measureDate, Long userId, Float weight, Float bodyfat, Float water,
                     Float bmr, Float muscle, Float bone, Float bmi, Integer resistance) {
        // Each argument is stored as given, so measureDate keeps the caller's Date object.
        // Changing that Date later also changes this record, and getMeasureDate hands out the same
        // object.
        this.serverId = serverId;
        this.measureDate = measureDate;
        this.userId = userId;
        this.weight = weight;
        this.bodyfat = bodyfat;
        this.water = water;
        this.bmr = bmr;
        this.muscle = muscle;
        this.bone = bone;
        this.bmi = bmi;
        this.resistance = resistance;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Float getBodyfat() {
        return bodyfat;
    }

    public void setBodyfat(Float bodyfat) {
        this.bodyfat = bodyfat;
    }

    public Float getWater() {
        return water;
    }

    public void setWater(Float water) {
        this.water = water;
    }

    public Float getBmr() {
        return bmr;
    }

    public void setBmr(Float bmr) {
        this.bmr = bmr;
    }

    public Float getMuscle() {
        return muscle;
    }

    public void setMuscle(Float muscle) {
        this.muscle = muscle;
    }

    public Float getBone() {
        return bone;
    }

    public void setBone(Float bone) {
        this.bone = bone;
    }

    public Float getBmi() {
        return bmi;
    }

    public void setBmi(Float bmi) {
        this.bmi = bmi;
    }

    public Integer getResistance() {
        return resistance;
    }

    public void setResistance(Integer resistance) {
        this.resistance = resistance;
    }
}
