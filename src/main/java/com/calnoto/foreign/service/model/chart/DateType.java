/*
 * Lists the three chart time spans (week, month and year), each pairing a title string resource
 * with a color resource.
 */
package com.calnoto.foreign.service.model.chart;

import com.dravanex.calnoto.R;

public enum DateType {

    WEEK(R.string.ChartViewController_week, R.color.service_chart_week),
    MONTH(R.string.ChartViewController_month, R.color.service_chart_month),
    YEAR(R.string.ChartViewController_year, R.color.service_chart_year);

    int titleRes;
    int colorRes;

    DateType(int titleRes, int colorRes) {
        this.titleRes = titleRes;
        this.colorRes = colorRes;
    }
}
