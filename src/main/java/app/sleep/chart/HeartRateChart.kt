/*
 * Turns a day of wrist heart-rate records into a three-line chart and counts the readings that
 * fall in each heart-rate zone. setupChart styles the chart once, and buildChartData is then
 * called for each data set. buildChartData parses "minute,rate" records separated by semicolons
 * into two plotted series: the raw non-zero readings, and a connected line with extra points where
 * it crosses a zone boundary. The zone thresholds are read from preferences by loadZoneSettings
 * into companion fields, which addZoneEntries and addCrossingEntry then read. countZone is used
 * while parsing, and its map of tallies is returned to the caller.
 */
package app.sleep.chart

import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.calnoto.foreign.wrist.bean.WristHistoryDataResult
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import app.chart.marker.HeartLineDataSet
import app.chart.marker.HeartRateMarkerView
import app.chart.marker.ValueFormatter
import com.github.mikephil.charting.data.LineData

class HeartRateChart {
    companion object {
        /**
         * Zone thresholds in beats per minute, shared by all chart instances; they are overwritten
         * by each loadZoneSettings call and stay 0 until the first one.
         */
        private var maxHeartRate = 0f
        private var warmUpRate = 0f
        private var fatBurnRate = 0f
        private var aerobicRate = 0f
        private var anaerobicRate = 0f
        private var limitRate = 0f
        /**
         * The x axis is minutes since the start of the day, so no record may lie beyond 1440
         * minutes.
         */
        private const val minutesPerDay = 1440f
        /**
         * These five strings are the keys of the map returned by buildChartData and updated by
         * countZone.
         */
        const val warmUpKey = "warm_up_heart"
        const val fatBurnKey = "fat_burn_heart"
        const val aerobicKey = "aerobic_heart"
        const val anaerobicKey = "anaerobic_heart"
        const val limitKey = "limit_heart"
        /**
         * Only configures appearance and interaction, so it can run before any data exists; the
         * no-data text shows until buildChartData calls setData.
         */
        fun setupChart(
            context: Context,
            chart: LineChart,
            listener: com.github.mikephil.charting.listener.OnChartValueSelectedListener?
        ) {
            chart.setNoDataText(context.getString(R.string.no_data_for_now))
            chart.setNoDataTextColor(-1)
            chart.setOnChartValueSelectedListener(listener)
            chart.setDrawGridBackground(false)
            chart.description.setEnabled(false)
            chart.setTouchEnabled(true)
            chart.setDragEnabled(true)
            // Axis scaling is off while dragging stays on, so the user pans a fixed-scale day
            // rather than zooming it.
            chart.setScaleXEnabled(false)
            chart.setScaleYEnabled(false)
            chart.setPinchZoom(true)
            val xAxis = chart.xAxis
            xAxis.setDrawGridLines(false)
            xAxis.setDrawAxisLine(false)
            xAxis.setGranularity(1f)
            xAxis.setLabelCount(96)
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
            xAxis.setTextColor(-1)
            val axisLeft: YAxis = chart.axisLeft
            axisLeft.setDrawGridLines(false)
            axisLeft.setDrawAxisLine(false)
            axisLeft.setDrawZeroLine(false)
            axisLeft.setDrawTopYLabelEntry(false)
            axisLeft.setAxisLineWidth(1f)
            axisLeft.setSpaceTop(7f)
            axisLeft.setLabelCount(30, false)
            axisLeft.setGranularity(1f)
            axisLeft.setTextColor(context.resources.getColor(R.color.color_80ffffff))
            // Only the left axis carries labels and the limit lines that buildChartData adds.
            val yAxis2: YAxis = chart.axisRight
            yAxis2.setEnabled(false)
            chart.legend.setEnabled(false)
        }

        /**
         * Builds three series from the semicolon-separated records: the connected line with
         * zone-crossing points, a three-point line from the first to the last reading, and the
         * non-zero readings used for highlighting. The first chart's data sets are created here,
         * and later calls replace their values in place. Returns per-zone counts; every key starts
         * at 0, so callers always see all five.
         */
        fun buildChartData(
            context: Context,
            chart: LineChart,
            data: WristHistoryDataResult.BraceletHeartData
        ): HashMap<String, Int> {

            val zoneCountMap: HashMap<String, Int> = HashMap()
            zoneCountMap[warmUpKey] = 0
            zoneCountMap[fatBurnKey] = 0
            zoneCountMap[aerobicKey] = 0
            zoneCountMap[anaerobicKey] = 0
            zoneCountMap[limitKey] = 0

            val heartList: ArrayList<Entry> = ArrayList()
            val linearDataList = ArrayList<Entry>()
            // Each record is "minute,rate"; an empty piece, such as one from a trailing semicolon,
            // is skipped below.
            val heartRecordList = data.heartRecord.split(";")
            // Must run before the loop, because addSegmentEntries reads the thresholds it loads.
            loadZoneSettings()
            val listSize = heartRecordList.size
            // These locals shadow the companion's maxHeartRate; they hold this data's observed
            // extremes, not the configured zone maximum.
            var maxHeartRate = 0f
            var minHeartRate = 0f
            var firstHeartRate = 0f
            var lastHeartRate = 0f
            heartRecordList.forEachIndexed { index, record ->
                if (record.isNotEmpty()) {
                    val timeData = record.split(",")
                    val count = timeData[0].toFloat()
                    val rate = timeData[1].toFloat()
                    // Records past the end of the day are dropped whole: they update no extreme,
                    // zone count, series or lastHeartRate.
                    if (count > minutesPerDay) {
                        return@forEachIndexed
                    }

                    if (rate > maxHeartRate) {
                        maxHeartRate = rate
                    }
                    // A value of 0 means no minimum has been set yet. A 0 rate is not plotted, so
                    // it is never taken as the minimum.
                    if (minHeartRate == 0f && rate != 0f) {
                        minHeartRate = rate
                    }
                    if (rate != 0f && rate < minHeartRate) {
                        minHeartRate = rate
                    }

                    // firstHeartRate stays 0 while leading readings are 0, so the first non-zero
                    // reading becomes the start value.
                    if (firstHeartRate == 0f) {
                        firstHeartRate = rate
                    }
                    // Zero readings are passed too; with the default thresholds 0 is below warm-up
                    // and counts in no zone.
                    countZone(rate.toInt(), zoneCountMap)
                    if (rate.toInt() != 0) {
                        // heartList holds only real readings; the highlighted series and the
                        // marker work from these points.
                        heartList.add(Entry(timeData[0].toFloat(), rate))
                    }

                    // Each record is joined to the one after it; the last record has no successor,
                    // so only its own point is added.
                    if (index + 1 < listSize) {
                        val nextTimeData = heartRecordList[index + 1].split(",")
                        if (nextTimeData.isNotEmpty()) {
                            addSegmentEntries(timeData, nextTimeData, linearDataList)
                        }
                    } else {
                        linearDataList.add(Entry(count, rate))
                    }
                    lastHeartRate = rate
                }
            }
            // Sorted by minute so each series draws left to right.
            if (heartList.isNotEmpty()) {
                val overIndexList = ArrayList<Entry>()
                for (entry in heartList) {
                    if (entry.x > minutesPerDay) {
                        overIndexList.add(entry)
                    }
                }
                heartList.removeAll(overIndexList)
                if (heartList.size > 1) {
                    heartList.sortWith { o1: Entry, o2: Entry ->
                        compareValues(o1.x, o2.x)
                    }
                }
            }
            // Crossing points can lie up to the next record's minute, which may pass 1440, so this
            // filter can remove points here.
            if (linearDataList.isNotEmpty()) {
                val overIndexList = ArrayList<Entry>()
                for (entry in linearDataList) {
                    if (entry.x > minutesPerDay) {
                        overIndexList.add(entry)
                    }
                }
                linearDataList.removeAll(overIndexList)
                if (linearDataList.size > 1) {
                    linearDataList.sortWith { o1: Entry, o2: Entry ->
                        compareValues(o1.x, o2.x)
                    }
                }
            }
            // Ends the connected line at the last real reading, because a segment whose successor
            // is empty adds nothing, not even its start.
            if (heartList.size > 0 && linearDataList.size > 0) {
                linearDataList.add(heartList.last())
            }

            // Spans the whole day at x 0, 720 and 1440 so the axis range covers 24 hours even when
            // readings are sparse.
            val avgDataList = ArrayList<Entry>()
            avgDataList.add(Entry(0f, firstHeartRate))
            avgDataList.add(Entry(minutesPerDay / 2, (firstHeartRate - lastHeartRate) / 2))
            avgDataList.add(Entry(minutesPerDay, lastHeartRate))

            val mv: com.github.mikephil.charting.components.MarkerView =
                HeartRateMarkerView(context, R.layout.layout_markview, data)
            mv.setChartView(chart)
            chart.setMarker(mv)

            val yMaxAxis: com.github.mikephil.charting.components.AxisBase = chart.axisLeft
            // With observed max 120 and min 50 the axis runs from 132 down to 45; the limit lines
            // below sit at 123, 47 and 85.
            yMaxAxis.setAxisMaximum(maxHeartRate * 1.1f)
            yMaxAxis.setAxisMinimum(minHeartRate * 0.9f)
            yMaxAxis.removeAllLimitLines()

            val upValue = maxHeartRate + 3
            val downValue = minHeartRate - 3
            val limitLine1: LimitLine =
                ChartStyler.createLimitLine(context, upValue, LimitLine.LimitLabelPosition.LEFT_TOP)
            val limitLine2: LimitLine = ChartStyler.createLimitLine(
                context,
                downValue,
                LimitLine.LimitLabelPosition.LEFT_TOP
            )
            // Truncated to an int, so a max of 121 and a min of 50 give a middle line at 85, not
            // 85.5.
            val midValue = ((maxHeartRate + minHeartRate) / 2).toInt()
            val limitLine3: LimitLine = ChartStyler.createLimitLine(
                context,
                midValue.toFloat(),
                LimitLine.LimitLabelPosition.LEFT_TOP
            )
            yMaxAxis.addLimitLine(limitLine1)
            yMaxAxis.addLimitLine(limitLine3)
            yMaxAxis.addLimitLine(limitLine2)
            // The formatter gets the same three values as the limit lines, in the order up, down,
            // middle.
            chart.axisLeft.setValueFormatter(
                ValueFormatter(
                    arrayOf(
                        upValue,
                        downValue,
                        midValue.toFloat()
                    )
                )
            )

            // Reuse relies on the creation order below: index 0 is the connected HeartLineDataSet,
            // 1 the day-span line and 2 the raw readings. The casts fail if the chart data was
            // built elsewhere.
            if (chart.data != null && (chart.data as LineData).dataSetCount > 0) {
                val lineSet1 = (chart.data as LineData).getDataSetByIndex(0)
                (lineSet1 as HeartLineDataSet).setValues(linearDataList)
                val lineSet2 = (chart.data as LineData).getDataSetByIndex(1)
                (lineSet2 as LineDataSet).setValues(avgDataList)
                val lineSet3 = (chart.data as LineData).getDataSetByIndex(2)
                (lineSet3 as LineDataSet).setValues(heartList)
                (chart.data as LineData).notifyDataChanged()
                chart.notifyDataSetChanged()
            } else {
                val lineDataSet1 = HeartLineDataSet(linearDataList, "")
                lineDataSet1.setDrawCircles(false)
                lineDataSet1.setDrawValues(false)
                lineDataSet1.setColor(context.resources.getColor(R.color.color_63d1cf))
                lineDataSet1.setHighlightEnabled(false)
                lineDataSet1.setDrawCircleHole(true)
                lineDataSet1.setValueTextSize(9f)
                // Six colors are given to the connected line; how they are applied is decided
                // inside HeartLineDataSet.
                val colors = ArrayList<Int>()
                colors.add(context.resources.getColor(R.color.color_4683e9))
                colors.add(context.resources.getColor(R.color.color_1cd642))
                colors.add(context.resources.getColor(R.color.color_f0ab31))
                colors.add(context.resources.getColor(R.color.color_d95123))
                colors.add(context.resources.getColor(R.color.color_c51c1d))
                colors.add(context.resources.getColor(R.color.color_63d1cf))
                lineDataSet1.setColors(colors)


                val lineDataSet2 = LineDataSet(avgDataList, "")
                lineDataSet2.setDrawFilled(false)
                lineDataSet2.setDrawCircles(false)
                lineDataSet2.setDrawValues(false)
                lineDataSet2.setDrawCircles(false)
                lineDataSet2.setDrawCircleHole(true)
                // A color of 0 is fully transparent, so this series only stretches the axes and
                // draws nothing visible.
                lineDataSet2.setColor(0)
                lineDataSet2.setHighLightColor(0)
                lineDataSet2.setHighlightLineWidth(0f)
                lineDataSet2.setLineWidth(1f)
                lineDataSet2.setValueTextSize(9f)
                lineDataSet2.setHighlightEnabled(false)

                val lineDataSet3 = HeartLineDataSet(heartList, "")
                lineDataSet3.setDrawCircles(false)
                lineDataSet3.setDrawValues(false)
                // The raw-reading line is also transparent; it exists to be tapped, and shows only
                // its dashed vertical highlight and the marker.
                lineDataSet3.setColor(0)
                lineDataSet3.setDrawHighlightIndicators(true)
                lineDataSet3.setDrawHorizontalHighlightIndicator(false)
                lineDataSet3.setDrawVerticalHighlightIndicator(true)
                lineDataSet3.enableDashedHighlightLine(10f, 5f, 0f)
                lineDataSet3.setHighLightColor(-0x1)
                lineDataSet3.setHighlightLineWidth(1.0f)
                lineDataSet3.setLineWidth(1.0f)
                lineDataSet3.setHighlightEnabled(true)
                lineDataSet3.setDrawCircleHole(true)
                lineDataSet3.setValueTextSize(9f)
                val dataSets = ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet?>()
                dataSets.add(lineDataSet1)
                dataSets.add(lineDataSet2)
                dataSets.add(lineDataSet3)
                chart.setData(LineData(dataSets))
            }


            return zoneCountMap
        }

        // 两点之间按直线连接，并在经过的心率区间边界处补点
        private fun addSegmentEntries(
            firstRecord: List<String?>,
            secondRecord: List<String?>,
            linearDataList: ArrayList<Entry>
        ) {
            // The caller already skipped empty current records, so only the successor needs the
            // emptiness check below.
            val startX = firstRecord[0]!!.toFloat()
            val startY = firstRecord[1]!!.toFloat()
            if (secondRecord[0]!!.isEmpty() || secondRecord[1]!!.isEmpty()) {
                return
            }
            val endX = secondRecord[0]!!.toFloat()
            val endY = secondRecord[1]!!.toFloat()
            var slope = 0f
            // When two records share a minute, slope stays 0 and intercept equals startY;
            // addCrossingEntry then falls back to a time just after the last point.
            if (endX - startX != 0f) {
                slope = (endY - startY) / (endX - startX)
            }
            val intercept = startY - slope * startX
            // The start point is added before any crossings, so crossings land after it in the
            // list.
            linearDataList.add(Entry(startX, startY))
            addZoneEntries(startY, endY, intercept, slope, linearDataList, firstRecord, secondRecord)
        }

        /**
         * Adds a point wherever the segment meets a zone threshold. Rising segments test
         * thresholds from low to high and falling ones from high to low, so inserted points follow
         * the direction of travel. Example with default max 150: from (100, 60) to (110, 80), only
         * warm-up 75 lies between, and one point is added at minute 107.5.
         */
        private fun addZoneEntries(
            startY: Float,
            endY: Float,
            intercept: Float,
            slope: Float,
            linearDataList: ArrayList<Entry>,
            firstRecord: List<String?>,
            secondRecord: List<String?>
        ) {
            if (startY < endY) {
                if (startY <= warmUpRate && warmUpRate <= endY) {
                    addCrossingEntry(
                        warmUpRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (startY <= fatBurnRate && fatBurnRate <= endY) {
                    addCrossingEntry(
                        fatBurnRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (startY <= aerobicRate && aerobicRate <= endY) {
                    addCrossingEntry(
                        aerobicRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (startY <= anaerobicRate && anaerobicRate <= endY) {
                    addCrossingEntry(
                        anaerobicRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                // For the limit, the crossing is also attempted when the segment starts above it;
                // addCrossingEntry's minute range check then decides whether the point is kept.
                if ((startY <= limitRate && limitRate <= endY) || (startY > limitRate)) {
                    addCrossingEntry(
                        limitRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
            } else if (endY == startY) {
                // A flat segment crosses no boundary, so only its end point is added.
                linearDataList.add(
                    Entry(
                        secondRecord[0]!!.toFloat(),
                        secondRecord[1]!!.toFloat()
                    )
                )
            } else {
                if ((endY <= limitRate && limitRate <= startY) || (startY > limitRate)) {
                    addCrossingEntry(
                        limitRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (endY <= anaerobicRate && anaerobicRate <= startY) {
                    addCrossingEntry(
                        anaerobicRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (endY <= aerobicRate && aerobicRate <= startY) {
                    addCrossingEntry(
                        aerobicRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (endY <= fatBurnRate && fatBurnRate <= startY) {
                    addCrossingEntry(
                        fatBurnRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
                if (endY <= warmUpRate && warmUpRate <= startY) {
                    addCrossingEntry(
                        warmUpRate,
                        intercept,
                        slope,
                        linearDataList,
                        firstRecord,
                        secondRecord
                    )
                }
            }
        }

        /**
         * float 转换有 NaN Infinity 的问题
         */
        private fun addCrossingEntry(
            targetY: Float,
            intercept: Float,
            slope: Float,
            linearDataList: ArrayList<Entry>,
            firstRecord: List<String?>,
            secondRecord: List<String?>
        ) {
            // Solves the line y = slope * x + intercept for x at targetY. With slope 2 and
            // intercept -140, a target of 75 gives (75 + 140) / 2 = 107.5.
            var crossingTime = (targetY - intercept) / slope
            val crossingTimeString = crossingTime.toString()
            // Zero slope with targetY equal to the intercept gives 0/0; the time then becomes one
            // minute after the last added point.
            if (crossingTimeString == "NaN") {
                crossingTime = linearDataList.last().x + 1f
            }
            val crossingTimeString2 = crossingTime.toString()
            // A non-zero value divided by a zero slope gives an infinite time, which is replaced
            // the same way; the check matches strings that begin with "Infinity".
            if (crossingTimeString2.startsWith("Infinity")) {
                crossingTime = linearDataList.last().x + 1f
            }
            // Compares whole minutes, truncating all three values, so 107.5 is kept for a segment
            // from 100 to 110 and dropped for one from 108 to 120.
            if (crossingTime.toInt() in firstRecord[0]!!.toInt()..secondRecord[0]!!.toInt()) {
                linearDataList.add(Entry(crossingTime, targetY))
            }
        }


        /**
         * Fills the shared companion thresholds; each zone defaults to a fraction of the
         * configured maximum, so the default of 150 gives 75, 90, 105, 120 and 135. Assumes
         * PreferenceHelper.getInstance() returns an instance.
         */
        private fun loadZoneSettings() {
            val prefs = PreferenceHelper.getInstance()
            maxHeartRate = prefs?.getInt("key_define_heart_rate_interval_value", 150)!!.toFloat()
            warmUpRate = prefs.getInt(
                "key_heart_rate_warm_up",
                (maxHeartRate * 0.5).toInt()
            ).toFloat()
            fatBurnRate = prefs.getInt(
                "key_heart_rate_fat_burn",
                (maxHeartRate * 0.6).toInt()
            ).toFloat()
            aerobicRate = prefs.getInt(
                "key_heart_rate_aerobic",
                (maxHeartRate * 0.7).toInt()
            ).toFloat()
            anaerobicRate = prefs.getInt(
                "key_heart_rate_anaerobic",
                (maxHeartRate * 0.8).toInt()
            ).toFloat()
            limitRate = prefs.getInt("key_heart_rate_limit", (maxHeartRate * 0.9).toInt()).toFloat()
        }


        /**
         * Adds one reading to the matching zone tally and returns the same map. It rereads the
         * preferences on every call rather than using the companion fields, so it also works
         * without loadZoneSettings. With the defaults, 75 to 90 is warm-up, 91 to 105 fat burn,
         * 106 to 120 aerobic, 121 to 135 anaerobic and 136 and above limit; readings below warm-up
         * count nowhere.
         */
        fun countZone(
            rate: Int,
            pgMap: HashMap<String, Int>
        ): HashMap<String, Int> {
            val prefs = PreferenceHelper.getInstance()
            val maxRate = prefs!!.getInt("key_define_heart_rate_interval_value", 150).toDouble()
            // 热身
            val warmUp: Int = prefs.getInt("key_heart_rate_warm_up", (0.5 * maxRate).toInt())
            // 脂肪燃烧
            val fatBurn: Int = prefs.getInt("key_heart_rate_fat_burn", (0.6 * maxRate).toInt())
            // 有氧运动
            val aerobic: Int = prefs.getInt("key_heart_rate_aerobic", (0.7 * maxRate).toInt())
            // 无氧运动
            val anaerobic: Int = prefs.getInt("key_heart_rate_anaerobic", (0.8 * maxRate).toInt())
            // 心率最高值
            val limit: Int = prefs.getInt("key_heart_rate_limit", (0.9 * maxRate).toInt())
            // Bounds are inclusive, and each later zone starts one above the previous upper bound,
            // so an integer rate matches at most one branch; 90 counts as warm-up, not fat burn.
            if ((rate >= warmUp) && rate <= fatBurn) {
                if (pgMap.get(warmUpKey) != null) {
                    pgMap.put(warmUpKey, pgMap.get(warmUpKey)!! + 1)
                } else {
                    // A missing key is created at 0 without counting this reading; buildChartData
                    // pre-fills every key, so this branch is not reached from there.
                    pgMap.put(warmUpKey, 0)
                }
            } else if ((fatBurn + 1 <= rate && rate <= aerobic)) {
                if (pgMap.get(fatBurnKey) != null) {
                    pgMap.put(fatBurnKey, pgMap.get(fatBurnKey)!! + 1)
                } else {
                    pgMap.put(fatBurnKey, 0)
                }
            } else if ((aerobic + 1 <= rate && rate <= anaerobic)) {
                if (pgMap.get(aerobicKey) != null) {
                    pgMap.put(aerobicKey, pgMap.get(aerobicKey)!! + 1)
                } else {
                    pgMap.put(aerobicKey, 0)
                }
            } else if ((anaerobic + 1 <= rate && rate <= limit)) {
                if (pgMap.get(anaerobicKey) != null) {
                    pgMap.put(anaerobicKey, pgMap.get(anaerobicKey)!! + 1)
                } else {
                    pgMap.put(anaerobicKey, 0)
                }
            } else if ((limit + 1 <= rate && rate <= Int.MAX_VALUE)) {
                if (pgMap.get(limitKey) != null) {
                    pgMap.put(limitKey, pgMap.get(limitKey)!! + 1)
                } else {
                    pgMap.put(limitKey, 0)
                }
            }
            return pgMap
        }
        /**
         * These return the same strings as the key constants, for reading the map returned by
         * buildChartData or countZone.
         */
        fun getWarmUpKey(): String {  return warmUpKey }
        fun getFatBurnKey(): String { return fatBurnKey }
        fun getAerobicKey(): String { return aerobicKey }
        fun getAnaerobicKey(): String { return anaerobicKey }
        fun getLimitKey(): String { return limitKey }
    }

}
