/*
 * Robolectric tests of the two chart view managers. Each chart is made by its manager name from
 * the host's managers and given props in the shape JS sends. It is then checked through its chart
 * data, axis formatters, marker view and the receiveEvent calls that Js records. Prices are stored
 * ten times larger, and the formatters divide back.
 */
package com.galrovex

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManager
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.LineDataSet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChartTest {
    private val js = Js()

    /**
     * Set by each chart call and read by update, so update always uses the manager of the most
     * recent chart.
     */
    private lateinit var manager: ViewManager<View, *>

    /** A chart view as React creates it by name, with its props set as JS sets them. */
    @Suppress("UNCHECKED_CAST")
    private fun chart(name: String, vararg props: Any?): Chart<*> {
        manager = app.reactNativeHost.reactInstanceManager.getOrCreateViewManagers(js.context).single { it.name == name } as ViewManager<View, *>
        val view = manager.createView(ThemedReactContext(js.context, js.context), null)
        // 7 is the React tag: every topSelect event is reported under it.
        view.id = 7
        update(view, *props)
        return view as Chart<*>
    }

    /**
     * JavaOnlyMap.of takes keys and values alternately, so props are passed as name, value, name,
     * value.
     */
    private fun update(view: View, vararg props: Any?) = manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of(*props)))

    private fun prices(vararg points: Pair<String, Double>): ReadableArray =
            JavaOnlyArray.from(points.map { JavaOnlyMap.of("time", it.first, "price", it.second) })

    private fun highlights(vararg sealed: Pair<Int, Boolean>): ReadableArray =
            JavaOnlyArray.from(sealed.map { JavaOnlyMap.of("xVal", it.first, "isSealed", it.second) })

    private fun marker(chart: Chart<*>, vararg ids: Int) = ids.map { chart.markerView.findViewById<TextView>(it)!!.text.toString() }

    /**
     * Laid out at 300 by 200 so that x 0 is the left edge and 300 the right; y 100 is half the
     * height.
     */
    private fun tap(chart: Chart<*>, x: Float) {
        chart.layout(0, 0, 300, 200)
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100f, 0))
    }

    private fun selections() = js.calls.filter { it[0] == "receiveEvent" }.map { listOf(it[1], it[2], (it[3] as JavaOnlyMap).getInt("highlightValue")) }

    @Test
    fun lineChartPlotsPricesMarksTheCalendarAndReportsSelection() {
        val chart = chart("LineChart", "data", prices("09:00" to 1.5, "09:01" to 1.6, "09:02" to 1.55), "highlightList", highlights(1 to true, 2 to false))
        val sets = chart.data.dataSets.map { it as LineDataSet }
        assertEquals(listOf("09:00", "09:01", "09:02"), chart.data.xVals)
        // 1.5, 1.6 and 1.55 are stored as 15, 16 and 15.5.
        assertEquals(listOf(15f, 16f, 15.5f), sets[0].entries.map { it.`val` })
        assertEquals("1.55", chart.axisLeft.valueFormatter.getFormattedValue(15.5f, chart.axisLeft))
        // After the price set, each highlight has a set of its own: unsealed index 2 with a white
        // hole first, then sealed index 1 with rgb(255, 216, 136).
        assertEquals(listOf(listOf(2) to Color.WHITE, listOf(1) to Color.rgb(255, 216, 136)),
                sets.drop(1).map { set -> set.entries.map { it.xIndex } to set.circleHoleColor })
        assertEquals(listOf(1), chart.highlighted.map { it.xIndex })
        assertEquals(listOf("时间：09:01", "价值：1.6"), marker(chart, R.id.time, R.id.price))
        tap(chart, 300f)
        tap(chart, 0f)
        // The tap at the right edge reports index 2; the one at x 0 adds no event.
        assertEquals(listOf(listOf(7, "topSelect", 2)), selections())
        update(chart, "calendarScrollIndex", 0)
        // Scrolling the calendar to 0 puts the highlight on the sealed index 1.
        assertEquals(listOf(1), chart.highlighted.map { it.xIndex })
    }

    @Test
    fun candleChartPlotsCandlesMarksTheTopEdgeAndReportsSelection() {
        val rows = JavaOnlyArray.of(JavaOnlyArray.of("09:00", 10.0, 10.5, 11.0, 9.5), JavaOnlyArray.of("09:01", 10.5, 10.2, 10.8, 10.0),
                JavaOnlyArray.of("09:02", 10.2, 10.9, 12.0, 10.1))
        val chart = chart("CandleStickChart", "data", rows, "highlightList", highlights(0 to false, 2 to true))
        val candles = chart.data.dataSets[0].entries.map { it as com.github.mikephil.charting.data.CandleEntry }
        // Rows are time, open, close, high, low, again times ten: 10.0, 10.5, 11.0 and 9.5 become
        // 100, 105, 110 and 95.
        assertEquals(listOf(listOf(100f, 105f, 110f, 95f)), candles.take(1).map { listOf(it.open, it.close, it.high, it.low) })
        assertEquals("09:02", chart.xAxis.valueFormatter.getXValue("", 2, null))
        // Candle labels show two decimals: 105 becomes 10.50.
        assertEquals("10.50", chart.axisLeft.valueFormatter.getFormattedValue(105f, chart.axisLeft))
        // 120 is the highest high, 12.0, times ten; with 10.8 the expected top is 120 + 1.2 × 2 =
        // 122.4.
        val top = 120f + (12f - 10.8f) * 2
        assertEquals(top, chart.axisLeft.axisMaxValue)
        assertEquals(listOf(listOf(0 to top), listOf(2 to top)), chart.data.dataSets.drop(1).map { set -> set.entries.map { it.xIndex to it.`val` } })
        // The marker shows the sealed index 2: its time, then open and high, then close and low.
        assertEquals(listOf("09:02", "开盘:10.2 最高:12.0", "收盘:10.9 最底:10.1"), marker(chart, R.id.time, R.id.price1, R.id.price2))
        tap(chart, 0f)
        tap(chart, 150f)
        // Here the tap at x 0 reports index 0, and the one at 150 adds nothing.
        assertEquals(listOf(listOf(7, "topSelect", 0)), selections())
        update(chart, "calendarScrollIndex", 0)
        assertEquals(listOf(2), chart.highlighted.map { it.xIndex })
    }

    @Test
    fun eachChartKeepsItsOwnRowsAndAnEmptyArrayClearsIt() {
        val line = chart("LineChart", "data", prices("09:00" to 1.5, "09:01" to 1.6), "highlightList", highlights(1 to true))
        val otherLine = chart("LineChart", "data", prices("10:00" to 2.0), "highlightList", JavaOnlyArray())
        // The tap reports the first chart's index 1, so the second chart's rows did not replace
        // its own.
        tap(line, 300f)
        assertEquals(listOf(listOf(7, "topSelect", 1)), selections())
        update(otherLine, "data", JavaOnlyArray())
        // Clearing one chart with an empty array sets its data to null and leaves the other
        // chart's x values.
        assertEquals(listOf(listOf("09:00", "09:01"), null), listOf(line.data.xVals, otherLine.data))
        val rows = JavaOnlyArray.of(JavaOnlyArray.of("09:00", 10.0, 10.5, 11.0, 9.5), JavaOnlyArray(), JavaOnlyArray.of("09:02", 10.2, 10.9, 12.0, 10.1))
        val candles = chart("CandleStickChart", "data", rows, "highlightList", highlights(2 to true))
        val otherCandles = chart("CandleStickChart", "data", JavaOnlyArray.of(JavaOnlyArray.of("10:00", 9.0, 9.5, 10.0, 8.5)))
        // The empty row keeps its place, so the candle after it shows its own time.
        assertEquals(listOf("09:00", "", "09:02"), candles.data.xVals)
        // The marker counts the empty row, so the sealed index 2 shows 09:02.
        assertEquals(listOf("09:02"), marker(candles, R.id.time))
        update(otherCandles, "data", JavaOnlyArray())
        // Clearing the second candle chart leaves the first chart's formatter giving 09:00 for
        // index 0.
        assertEquals(listOf("09:00", null), listOf(candles.xAxis.valueFormatter.getXValue("", 0, null), otherCandles.data))
    }

    @Test
    fun yLabelsTurnWholeAboveTheirRangeAndAnEmptyHighlightListMarksNothing() {
        val line = chart("LineChart", "data", prices("09:00" to 10.0, "09:01" to 15.0),
                "highlightList", JavaOnlyArray())
        // With prices from 10 to 15, the value 125 (12.5) is labelled as the whole 12.
        assertEquals("12", line.axisLeft.valueFormatter.getFormattedValue(125f, line.axisLeft))
        assertEquals(1, line.data.dataSets.size)
        assertEquals(listOf<Any>(), line.highlighted)
        val candles = chart("CandleStickChart", "data", JavaOnlyArray.of(JavaOnlyArray.of("09:00", 9.0, 9.5, 10.0, 8.5),
                JavaOnlyArray.of("09:01", 16.0, 15.0, 17.0, 14.0)))
        assertEquals("12", candles.axisLeft.valueFormatter.getFormattedValue(125f, candles.axisLeft))
    }
}
