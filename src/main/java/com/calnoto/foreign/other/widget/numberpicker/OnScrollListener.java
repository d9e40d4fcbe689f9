/*
 * Told when a StringPicker's drag, fling or snap starts and ends.
 */
package com.calnoto.foreign.other.widget.numberpicker;

public abstract interface OnScrollListener {
  public abstract void onScrollingStarted(StringPicker wheel);

  public abstract void onScrollingFinished(StringPicker wheel);
}
