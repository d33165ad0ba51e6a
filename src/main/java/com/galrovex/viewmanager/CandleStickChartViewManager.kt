/*
 * Exposes a combined candle and line chart to React Native as "CandleStickChart". The "data" and
 * "highlightList" props each store their input on the chart view and then rebuild through the
 * private setData, which turns rows into candles scaled by 10, tracks bounds from the high column,
 * and draws a circle above the candles for each highlight item. Rebuilding waits until rows exist,
 * so the two props may arrive in either order. Selecting a candle whose x index matches a
 * highlight item sends a "topSelect" event to JavaScript.
 */
package com.galrovex.viewmanager

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CandleData
import com.github.mikephil.charting.data.CandleDataSet
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.formatter.XAxisValueFormatter
import com.github.mikephil.charting.formatter.YAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ViewPortHandler
import com.galrovex.bean.HighlightItem
import com.galrovex.utils.toTwoDecimals
import com.galrovex.view.CandleStickMarkView

class CandleStickChartViewManager : SimpleViewManager<CandleStickChartViewManager.CandleStickChart>() {

    /**
     * Each chart keeps its own lists and bounds, so two charts on a screen don't read each other's.
     */
    class CandleStickChart(context: Context) : CombinedChart(context) {
        val highlightLists = arrayListOf<HighlightItem>()

        val rows = arrayListOf<List<String>>()

        /**
         * Starts at Float.MAX_VALUE so the first row's price always replaces it; maxY starts at 0
         * instead, so it only rises.
         */
        var minY = Float.MAX_VALUE

        var maxY = 0f
    }

    override fun getName(): String {
        return "CandleStickChart"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): CandleStickChart {
        val candleStickChart = CandleStickChart(reactContext)
        // Styling is applied once here, before React sets any props on the new view.
        init(candleStickChart)
        return candleStickChart
    }

    private fun init(candleStickChart: CandleStickChart) {
        // 设置背景为白色
        candleStickChart.setBackgroundColor(Color.WHITE)
        candleStickChart.setDescription("") // 设置描述
        candleStickChart.setNoDataText("加载中……")
        candleStickChart.legend.isEnabled = false
        candleStickChart.setMaxVisibleValueCount(60) // 最大显示条数为60条
        candleStickChart.setPinchZoom(false)

        // 设置不允许绘制网格背景
        candleStickChart.setDrawGridBackground(false)
        // 不允许缩放
        candleStickChart.isScaleXEnabled = false
        candleStickChart.isScaleYEnabled = false
        candleStickChart.isDoubleTapToZoomEnabled = false

        // x轴
        val xAxis = candleStickChart.xAxis

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.axisLineColor = 0xff8888ff.toInt()
        xAxis.setDrawGridLines(false) // 不绘制网格线
        xAxis.axisLineWidth = 2f
        xAxis.setDrawGridLines(false)

        // 左边Y轴
        val leftAxis = candleStickChart.axisLeft
        leftAxis.setDrawGridLines(true) // 显示网格线
        leftAxis.setDrawAxisLine(true) // 显示轴线
        leftAxis.textColor = Color.BLACK // 字体颜色为黑色
        leftAxis.gridColor = Color.LTGRAY // 网格线颜色为亮灰色
        leftAxis.axisLineColor = 0xff8888ff.toInt() // y轴的颜色
        leftAxis.axisLineWidth = 2f // 线条宽度
        leftAxis.setLabelCount(10, false) // 设置只显示10份

        // 右侧Y轴
        val rightAxis = candleStickChart.axisRight
        rightAxis.isEnabled = false // 不显示右边Y轴

        // 设置点击事件
        candleStickChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Checks every highlight item, so an x index listed twice sends two events; a null
            // entry maps to -1 and matches only an item whose xVal is -1.
            override fun onValueSelected(e: Entry?, dataSetIndex: Int, h: Highlight?) {
                candleStickChart.highlightLists.forEach {
                    val xVal = it.xVal
                    if ((e?.xIndex ?: -1) == xVal) {
                        onReceiveNativeEvent(candleStickChart, e?.xIndex ?: -1)
                    }
                }
            }

            override fun onNothingSelected() {

            }
        })

    }

    @ReactProp(name = "data")
    fun setData(view: CandleStickChart, data: ReadableArray?) {
        // Rows are cleared first, so a null or empty array also drops the previous data.
        view.rows.clear()
        // An empty or null array clears the rows and the chart.
        if (data == null || data.size() == 0) return view.clear()
        // 第0列和第5列为字符串，其余列为数值
        for (i in 0..(data.size() - 1)) {
            val row = arrayListOf<String>()
            for (j in 0..(data.getArray(i).size() - 1)) {
                // Numeric columns are read as doubles and stored as text, e.g. 12.5 becomes
                // "12.5", so every row fits List<String>; setData parses them back to floats.
                if (j == 0 || j == 5) {
                    row.add(data.getArray(i).getString(j))
                } else {
                    row.add(data.getArray(i).getDouble(j).toString())
                }
            }
            view.rows.add(row)
        }
        setData(view)
    }

    @ReactProp(name = "highlightList")
    fun setHighlightList(view: CandleStickChart, dataList: ReadableArray?) {
        view.highlightLists.clear()
        // A null list clears the items but returns before rebuilding, so circles drawn earlier
        // stay until the next rebuild.
        if (dataList == null) return
        for (index in 0..(dataList.size() - 1)) {
            view.highlightLists.add(
                    HighlightItem(
                            xVal = dataList.getMap(index).getInt("xVal"),
                            isSealed = dataList.getMap(index).getBoolean("isSealed")
                    )
            )
        }

        // Does nothing until rows have arrived, because setData returns early on an empty row
        // list.
        setData(view)
    }

    private fun setData(view: CandleStickChart) {
        if (view.rows.size <= 0) return
        val yVals1 = ArrayList<CandleEntry>()

        // Bounds are reset on every rebuild so an earlier data set cannot widen the range.
        view.maxY = 0f
        view.minY = Float.MAX_VALUE

        // 每行：1 开盘，2 收盘，3 最高，4 最低
        for (i in 0..(view.rows.size - 1)) {
            val kLineData = view.rows[i]
            // A short row is skipped but still uses up its index i, so later candles keep the same
            // x index as their row and label.
            if (kLineData.size < 5) {
                continue
            }
            // Prices are scaled by 10, e.g. 12.34 becomes 123.4; the marker views and the y-axis
            // formatter divide by 10 again.
            val h = kLineData[3].toFloat() * 10
            val l = kLineData[4].toFloat() * 10
            val o = kLineData[1].toFloat() * 10
            val c = kLineData[2].toFloat() * 10
            yVals1.add(
                CandleEntry(
                    i, h, l, o, c
                )
            )

            // Both bounds come from the unscaled column 3 only, so minY is the smallest high, not
            // the smallest low.
            val price = kLineData[3].toFloat()
            if (price.compareTo(view.maxY) > 0) {
                view.maxY = price
            }
            if (price.compareTo(view.minY) < 0) {
                view.minY = price
            }
        }

        // 设置X轴的值（时间）
        val xAxis = view.xAxis
        xAxis.valueFormatter = object : XAxisValueFormatter {
            override fun getXValue(original: String?, index: Int, viewPortHandler: ViewPortHandler?): String {
                // The index is the chart's x index, which matches the row position because candles
                // use i as their x index.
                return if (!view.rows[index].isEmpty()) {
                    view.rows[index][0]
                } else {
                    ""
                }
            }
        }

        view.axisLeft.valueFormatter = object : YAxisValueFormatter {
            override fun getFormattedValue(fl: Float, yAxis: YAxis?): String {
                // Compares 1.2 × (maxY - minY) with 5: maxY 20, minY 15 gives 6 > 5, so 183 shows
                // as "18"; with maxY 20, minY 17 it is 3.6, so 183 goes through toTwoDecimals as
                // "18.3".
                return if (view.maxY + (view.maxY - view.minY) * 0.2f - view.minY > 5) {
                    (fl / 10).toInt().toString()
                } else {
                    ((fl / 10.0f).toString()).toTwoDecimals()
                }
            }
        }

        val set1 = CandleDataSet(yVals1, "")

        // 依赖左侧Y轴
        set1.axisDependency = YAxis.AxisDependency.LEFT
        // Falling and unchanged candles share this green, rising ones are red.
        set1.color = Color.rgb(19, 185, 77)
        // 阴影颜色与蜡烛相同
        set1.shadowColorSameAsCandle = true
        // 阴影宽度
        set1.shadowWidth = 0.7f
        // 跌时颜色
        set1.decreasingColor = Color.rgb(19, 185, 77)
        // 填充
        set1.decreasingPaintStyle = Paint.Style.FILL
        // 涨时的颜色
        set1.increasingColor = Color.rgb(245, 67, 55)
        // 填充
        set1.increasingPaintStyle = Paint.Style.FILL
        // 间隔间距
        set1.barSpace = 0.25f

        set1.neutralColor = Color.rgb(19, 185, 77)
        // 设置高亮线的颜色
        set1.setDrawHighlightIndicators(true)
        set1.highLightColor = Color.GRAY
        set1.setDrawHorizontalHighlightIndicator(false)
        // 值格式化
        set1.valueFormatter = object : ValueFormatter {
            // Returns an empty string, so no value text is drawn over the candles.
            override fun getFormattedValue(value: Float, entry: Entry?, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                return ""
            }
        }
        // Row labels from column 0, one per row so each candle's x index finds its label; empty
        // rows get a blank one.
        val xVal = view.rows.indices
                .map { if (view.rows[it].isEmpty()) "" else view.rows[it][0] }
        val candleData = CandleData(xVal, set1)

        // The line data shares the candle labels, so a highlight circle's x index points at the
        // same candle.
        val mLineData = LineData(xVal)
        val y2 = arrayListOf<Entry>()
        val y3 = arrayListOf<Entry>()

        view.highlightLists.forEach {
            val (xVal, isSealed) = it
            if (isSealed) {
                // Placed at maxY × 10 + (maxY - minY) × 2, the same value set as the axis maximum
                // below, so circles sit on the top edge; e.g. maxY 20, minY 15 gives 200 + 10 =
                // 210. The extra (maxY - minY) × 2 is 20% of the scaled range.
                y3.add(Entry(view.maxY * 10f + (view.maxY - view.minY) * 2f, xVal))
            } else {
                y2.add(Entry(view.maxY * 10f + (view.maxY - view.minY) * 2f, xVal))
            }
        }

        // Data sets are added only when they have entries; unsealed ones come first, then sealed
        // ones.
        if (y2.size > 0) {
            mLineData.addDataSet(getCalendarDataSet(y2, false))
        }

        if (y3.size > 0) {
            mLineData.addDataSet(getCalendarDataSet(y3, true))
        }

        mLineData.setDrawValues(false)

        // The headroom above the highest candle makes room for the circles.
        view.axisLeft.setAxisMaxValue(view.maxY * 10f + (view.maxY - view.minY) * 2f)

        val combinedData = CombinedData(xVal)
        combinedData.setData(candleData)
        combinedData.setData(mLineData)

        val context = view.context
        // The marker gets the same label list, so it looks up the time by the candle's x index.
        val markView = CandleStickMarkView(context, xVal)

        view.setMarkerView(markView)
        view.data = combinedData
        view.invalidate()

        // Runs after the data is set, since highlighting indexes into data set 0 of the chart's
        // current data.
        view.highlightLists
                .filter { it.isSealed }
                .forEach {
                    view.highlightValue(it.xVal, 0)
                }

    }

    /**
     * Draws only circles: line width 0 and circles on, with highlighting off so the circles cannot
     * be selected. Sealed items get a yellow hole, others a white one. The entries are copied into
     * a new list before the data set is built.
     */
    private fun getCalendarDataSet(y: ArrayList<Entry>, isSealed: Boolean): LineDataSet {

        val circleY = y.toList()
        val mLineDataSet = LineDataSet(circleY, "")
        mLineDataSet.lineWidth = 0f

        mLineDataSet.circleRadius = 6f
        mLineDataSet.setCircleColor(Color.rgb(255, 127, 80))

        mLineDataSet.isHighlightEnabled = false

        mLineDataSet.setDrawCubic(true)

        mLineDataSet.cubicIntensity = 0.2f

        mLineDataSet.setDrawFilled(false)

        if (isSealed) {
            mLineDataSet.setCircleColorHole(Color.rgb(255, 216, 136))
        } else {
            mLineDataSet.setCircleColorHole(Color.WHITE)
        }
        mLineDataSet.setDrawCircles(true)
        return mLineDataSet
    }

    @ReactProp(name = "calendarScrollIndex")
    fun setCalendarScrollIndex(view: CandleStickChart, index: Int) {
        // Highlights only the first sealed item, then returns whether or not highlightValue threw;
        // any exception it throws is caught and ignored.
        view.highlightLists.forEach {
            val (xVal, isSealed) = it
            if (isSealed) {
                try {
                    view.highlightValue(xVal, 0)
                } catch (e: Exception) {
                }
                return
            }
        }
    }

    /**
     * Sends the x index to JavaScript as "topSelect" for this view's id. The cast needs the view's
     * context to be a ReactContext, which holds for views made by createViewInstance because
     * ThemedReactContext is one.
     */
    fun onReceiveNativeEvent(view: View, highlightValue: Int) {
        val event = Arguments.createMap()
        event.putInt("highlightValue", highlightValue)
        val reactContext = view.context as ReactContext
        reactContext.getJSModule(RCTEventEmitter::class.java).receiveEvent(
            view.id,
            "topSelect",
            event
        )
    }
}
