/*
 * Shows a chart marker for one heart-rate point. The text is the entry's y value as a rate plus a
 * clock time, built from the entry's x minutes added to the day of the bracelet record passed in
 * at construction. The marker is centred on the highlight and raised by the chart's full height
 * once that height is known, or by its own height before that.
 */
package app.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult;
import com.dravanex.calnoto.R;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Date;

public class HeartRateMarkerView extends MarkerView {

    /**
     * Supplies the day string that every refresh uses as the time base, so all entries shown by
     * this marker must belong to that one day.
     */
    private WristHistoryDataResult.BraceletHeartData heartRateData;

    private TextView contentView;

    public HeartRateMarkerView(final Context context, final int layoutResource,
            final WristHistoryDataResult.BraceletHeartData heartRateData) {
        super(context, layoutResource);
        this.heartRateData = heartRateData;
        contentView = findViewById(R.id.tvContent);
        contentView.setTextColor(context.getResources()
                                        .getColor(R.color.color_389691));
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // the entry's x value is the minute offset within the day
        long dayMillionSecond = DateUtils.parseDate(heartRateData.getDayString())
                                         .getTime();
        // Example: x = 90 adds 90 * 60 * 1000 = 5,400,000 ms, so the label shows 90 minutes after
        // the parsed day time. The fraction of x is dropped by the int cast.
        long millionSeconds = dayMillionSecond + ((int) e.getX()) * 60 * 1000;

        String time = DateUtils.formatWithGivenPattern(new Date(millionSeconds), DateUtils.hourMinutePattern);
        contentView.setText((int) e.getY() + getContext().getString(R.string.heartRateUnit) + " " + time);
        // The base class measures and lays out the marker here, so it must run after setText for
        // the new text to be sized.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        float chartHeight = getChartView().getHeight();
        // A chart height of 0 means the chart is not laid out yet, so the marker falls back to
        // lifting itself by its own height.
        if (chartHeight == 0f) {
            return new MPPointF(-(getWidth() / 2), -getHeight());
        } else {
            return new MPPointF(-(getWidth() / 2), -chartHeight);
        }
    }
}
