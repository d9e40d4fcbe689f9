/*
 * Slides a ChartView's offset toward a target in 20 dp steps, one every 25 ms on the view's queue,
 * then runs a completion action and resets the offset to 0.
 */
package com.calnoto.foreign.service.widget.chart;

import util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class OffsetAnimator {
    static final float STEP = DensityUtil.dp(20);

    // precomputed offsets stepping towards the target
    final List<Float> offsets = new ArrayList<>();
    int index;
    ChartView chart;
    volatile boolean running;

    Runnable stepRunnable = new Runnable() {
        @Override
        public void run() {
            if ( index < offsets.size() ) {
                chart.setOffset(offsets.get(index++));
                chart.invalidate();
                chart.postDelayed(stepRunnable, 25);
            } else {
                // endAction runs before the reset, so its shifted dates draw at rest.
                if ( endAction != null ) {
                    endAction.run();
                    endAction = null;
                    chart.setOffset(0f);
                    chart.invalidate();
                    running = false;
                }
            }
        }
    };
    Runnable endAction;

    public OffsetAnimator(ChartView chart) {
        this.chart = chart;
    }

    /**
     * The steps stop once within one STEP of toX, so the last frame can fall short: a 60 px step
     * from 0 to -300 gives -60, -120, -180 and -240.
     */
    void animateTo(float current, float toX) {
        if ( running ) {
            chart.removeCallbacks(stepRunnable);
        }
        float step = toX - current > 0 ? STEP : -STEP;
        this.offsets.clear();
        this.index = 0;
        do {
            current += step;
            offsets.add(current);
        } while ( Math.abs(current - toX) > STEP );
        running = true;
        chart.post(stepRunnable);
    }
}
