/*
 * Holds one chart point: a date and six body measurements. It can also link to month and year
 * records. getValue and getSubRecord pick a field by enum, so chart code can read any measurement
 * or period.
 */
package chart2;

import com.calnoto.foreign.service.model.chart.ChartType;
import com.calnoto.foreign.service.model.chart.DateType;

import java.util.Date;

public class ChartRecord {
    public Date date;
    public float weight;
    public float bmi;
    public float bodyFat;
    public float water;
    public float muscle;
    public float bmr;

    /**
     * These links are filled in from outside this class. getSubRecord returns them as stored,
     * possibly null.
     */
    public ChartRecord monthRecord;
    public ChartRecord yearRecord;

    public float getValue(ChartType type) {
        switch (type) {
            case WEIGHT:
                return weight;
            case BMI:
                return bmi;
            case BODYFAT:
                return bodyFat;
            case WATER:
                return water;
            case MUSCLE:
                return muscle;
            case BMR:
                return bmr;
            default:
                // Any ChartType without its own case, such as a newer constant, reads as 0 instead
                // of throwing.
                return 0;
        }
    }

    public Date getDate() {
        return date;
    }

    public ChartRecord getSubRecord(DateType dateType) {
        switch (dateType) {
            case MONTH:
                return monthRecord;
            case YEAR:
                return yearRecord;
            default:
                // DateType values other than MONTH and YEAR have no sub-record and return null.
                return null;
        }
    }
}
