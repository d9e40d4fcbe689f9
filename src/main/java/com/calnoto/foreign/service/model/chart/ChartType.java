/*
 * Enumerates the six body indicators a chart can show. Each one carries a title string resource, a
 * small icon drawable and a unit suffix that is appended after a formatted value; weight and BMI
 * carry an empty suffix.
 */
package com.calnoto.foreign.service.model.chart;

import com.dravanex.calnoto.R;

public enum ChartType {

    /**
     * 体重
     */
    WEIGHT(R.string.weight,R.drawable.chart_logo_weight_small,""),
    /**
     * BMI
     */
    BMI(R.string.bmi,R.drawable.chart_logo_bmi_small,""),
    /**
     * 体脂率
     */
    BODYFAT(R.string.bodyfat,R.drawable.chart_logo_bodyfat_small,"%"),
    /**
     * 水分率
     */
    WATER(R.string.water,R.drawable.chart_logo_water_small, "%"),
    /**
     * 肌肉率
     */
    MUSCLE(R.string.muscle,R.drawable.chart_logo_muscle_small, "%"),
    /**
     * 基础代谢
     */
    BMR(R.string.bmr,R.drawable.chart_logo_bmr_small,"kcal");

    /**
     * These fields are package-private, so code in this package reads the title and icon directly;
     * only the unit has a getter.
     */
    int titleRes;
    int iconRes;
    String unit;

    ChartType(int titleRes, int iconRes, String unit) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

}
