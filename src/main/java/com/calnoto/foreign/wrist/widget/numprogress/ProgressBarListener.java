package com.calnoto.foreign.wrist.widget.numprogress;

/**
 * Hears a progress bar's progress change, with the current value and the maximum.
 */
public interface ProgressBarListener {
    void onProgressChange(int current, int max);
}
