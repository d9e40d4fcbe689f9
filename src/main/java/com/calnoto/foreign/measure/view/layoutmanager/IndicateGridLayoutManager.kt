/*
 * A GridLayoutManager subclass whose only constructor is protected and takes no arguments.
 */
package com.calnoto.foreign.measure.view.layoutmanager

import androidx.recyclerview.widget.GridLayoutManager

class IndicateGridLayoutManager protected constructor() : GridLayoutManager(null, 0)
