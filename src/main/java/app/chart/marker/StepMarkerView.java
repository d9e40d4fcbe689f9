/*
 * Shows a bar-chart marker with a step count and a label. It uses the entry's x as an index into
 * the parallel entries and labels lists given at construction. The marker is centred horizontally
 * and drawn just above the touched point.
 */
package app.chart.marker;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.dravanex.calnoto.R;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;

public class StepMarkerView extends MarkerView {

    public ArrayList<BarEntry> entries;

    public ArrayList<String> labels;

    /**
     * This initializer runs after the super constructor has inflated the layout, which is why
     * findViewById can find tvContent here.
     */
    private TextView contentView = findViewById(R.id.tvContent);

    public StepMarkerView(Context context, int layoutResource, ArrayList<BarEntry> entries, ArrayList<String> labels,
                          int colorResId) {
        super(context, layoutResource);
        contentView.setTextColor(context.getResources()
                                        .getColor(colorResId));
        this.entries = entries;
        this.labels = labels;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value is read from entries at index x, not from e itself. So x must be a valid
        // index into both entries and labels. For example, x = 3 reads entries.get(3) and
        // labels.get(3).
        int yValue = (int) entries.get((int) e.getX())
                                  .getY();
        contentView.setText(yValue + getContext().getString(R.string.stepUnit) + " " + this.labels.get((int) e.getX()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Negative half the width and negative the full height put the marker's bottom centre on
        // the highlighted point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
