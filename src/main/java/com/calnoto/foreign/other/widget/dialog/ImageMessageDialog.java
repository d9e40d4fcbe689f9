/*
 * Declares a ContentDialog subclass whose initContent override throws AbstractMethodError whenever
 * it is called.
 */
package com.calnoto.foreign.other.widget.dialog;

import android.widget.FrameLayout;

public class ImageMessageDialog extends ContentDialog {

    @Override
    protected void initContent(FrameLayout frameLayout) {
        throw new AbstractMethodError();
    }

    protected ImageMessageDialog() {
        super(null);
    }

}
