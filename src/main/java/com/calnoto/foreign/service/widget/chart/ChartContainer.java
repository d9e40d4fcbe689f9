/*
 * Hosts a chart view with value, type and date labels, and sorts a newest-first list of records
 * into a fixed-size window of period slots for that chart. setData builds a three-range window
 * around the newest record and hands it to the chart view, along with the records just outside the
 * window. When the chart view asks for the range before or after, the container rebuilds a
 * one-range window and prepends or appends it. Selecting a point writes its formatted value and
 * date to the labels. Slot filling and value formatting both read the type given to setChartType.
 */
package com.calnoto.foreign.service.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.other.widget.custombtntextview.HasBgButton;
import com.calnoto.foreign.service.model.chart.ChartType;
import com.calnoto.foreign.service.model.chart.DateType;
import com.dravanex.calnoto.R;

import prefs.PreferenceStore;
import chart2.ChartRecord;
import util.MathUtil;
import chartdate.ChartDateUtil;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ChartContainer extends RelativeLayout implements ChartView.ChartListener {

    Context context;

    DateType dateType;
    ChartType chartType;
    Date endDate;
    Date startDate;
    ChartRecord[] datas;
    ChartRecord next;
    ChartRecord prev;
    List<ChartRecord> items;

    HasBgButton timeTypeButton;
    TextView valueTextView;
    TextView typeTextView;
    TextView dateTextView;
    ChartView chartView;

    public ChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.chart_container_view, this, true);
        timeTypeButton = view.findViewById(R.id.timeTypeTv);
        valueTextView = view.findViewById(R.id.valueTv);
        typeTextView = view.findViewById(R.id.typeTv);
        dateTextView = view.findViewById(R.id.dateTv);
        chartView = view.findViewById(R.id.chartView);
        timeTypeButton.applyStrokeStyle(Color.WHITE, Color.WHITE, 0);
        chartView.setListener(this);
    }

    /**
     * Resets the window to start at from and clears both neighbour records. It then walks items in
     * list order, placing each record into a slot until one falls before the window. The window
     * holds six slots per range unit, so setData gets 18 slots and paging gets 6. Only WEEK sets a
     * date label, the day six days after from; every other type clears the label.
     */
    private void updateRange(Date from, Date end, int direction) {
        startDate = from;
        endDate = end;
        prev = null;
        next = null;
        int maxCount = direction * 6;

        datas = new ChartRecord[maxCount];
        if (items != null) {
            for (ChartRecord record : items) {
                if (!fillSlot(record)) break;
            }
        }
        String text = "";
        switch (dateType) {
            case WEEK:
                text = DateUtils.formatDate(DateUtils.addDays(from,6));
                break;
        }
        dateTextView.setText(text);
    }

    /**
     * Returns false only when the slot index is negative. Because items run newest first, every
     * later record is older still, so updateRange can stop there. Records past the end keep
     * overwriting next, which leaves next as the oldest record after the window, the one nearest
     * to it. The first record of the list (the newest) that reaches a slot keeps that slot.
     */
    private boolean fillSlot(ChartRecord item) {
        int idx = ChartDateUtil.slotIndex(startDate, item.getDate(), dateType);
        if (idx >= datas.length) {
            next = item;
        } else if (idx < 0) {
            prev = item;
            return false;
        } else if (datas[idx] == null) {
            // skip records that have no value for the current chart type
            while (item != null && item.getValue(chartType) < 0) {
                item = item.getSubRecord(dateType);
            }
            // This can store null when no sub-record has a value, which leaves the slot open for a
            // later record of the same period.
            datas[idx] = item;
        }
        return true;
    }

    @Override
    public void onPreviousRange(Date from, Date end) {
        // prev is now the newest record before the new range, so the chart can keep paging
        // backwards.
        updateRange(from, end, 1);
        chartView.prependData(datas, prev);
    }

    @Override
    public void onPointSelected(ChartPoint point) {
        String value = "";
        String date = "";
        // A null point clears both labels to empty text.
        if (point != null) {
            if (chartType != ChartType.WEIGHT){
                value = MathUtil.formatValue(point.value.getValue(chartType)) + chartType.getUnit();
            }else {
                // A stored value of 1 shows kilograms and 2 shows pounds; any other value goes to
                // formatOtherUnit. Values below 100 use formatPrecise, and larger ones use
                // formatValue.
                int weightUnit = PreferenceStore.DefaultPreferences.getInt("unit_weight", 1, 0L);
                float weightTemp = point.value.getValue(chartType);
                if (weightUnit == 1){
                    String weightStr = (weightTemp < 100) ? MathUtil.formatPrecise(weightTemp)
                            : MathUtil.formatValue(weightTemp);
                    value = weightStr + "kg";
                } else if (weightUnit == 2){
                    // The 100 threshold is tested on the converted pound value, so a weight under
                    // 100 kg can still take formatValue once shown in pounds.
                    String weightStr = (MathUtil.kgToLb(weightTemp) < 100)
                            ? MathUtil.formatPrecise(MathUtil.kgToLb(weightTemp))
                            : MathUtil.formatValue(MathUtil.kgToLb(weightTemp));
                    value = weightStr + "lb";
                }else {
                    value = MathUtil.formatOtherUnit(weightTemp);
                }
            }
            date = DateUtils.formatDate(point.value.getDate());
        }
        valueTextView.setText(value);
        dateTextView.setText(date);
    }

    @Override
    public void onNextRange(Date from, Date end) {
        updateRange(from, end, 1);
        chartView.appendData(datas, next);
    }

    /**
     * Charts these records (newest first) by this date type: the shown range ends on the newest
     * record's day (today without records), between the ranges before and after it.
     */
    public void setData(List<ChartRecord> items, DateType dateType) {
        this.items = items;
        this.dateType = dateType;
        // items must not be null. The anchor is the start of the newest record's day, or the start
        // of today when the list is empty.
        Date day = new Date(DateUtils.getStartOfDay(items.isEmpty() ? new Date() : items.get(0).getDate()));
        // The window starts two dateType steps back from the day after the anchor, and updateRange
        // is given three ranges' worth of slots.
        Date from = ChartDateUtil.shiftDate(DateUtils.addDays(day, 1), dateType, -2);
        updateRange(from, ChartDateUtil.getRangeEnd(DateUtils.addDays(day, 1), dateType), 3);
        // endDate was just set by updateRange, so the chart receives the same bounds that the
        // slots were filled against.
        chartView.setData(chartType, dateType, from, endDate, datas, prev, next);
    }

    /** The indicator the value text is read for; ChartTabView's index picks it. */
    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
    }

    public ChartRecord[] getDatas() {
        return datas;
    }

    public ChartRecord getNext() {
        return next;
    }

    public ChartRecord getPrev() {
        return prev;
    }
}
