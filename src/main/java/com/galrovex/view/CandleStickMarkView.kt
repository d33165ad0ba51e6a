/*
 * Shows a popup for a touched candle: refreshContent fills the time label from times by the
 * candle's x index and two price lines with open, high, close and low divided by 10, which undoes
 * the ×10 scaling the chart manager applies when it builds candles. The offset methods keep the
 * popup beside the touch point.
 */
package com.galrovex.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.CandleEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.galrovex.R

@SuppressLint("ViewConstructor")
class CandleStickMarkView(context: Context, internal var times: List<String>) : MarkerView(context, R.layout.candle_stick_mark_view) {

    override fun refreshContent(e: Entry, highlight: Highlight) {
        val candleEntry = e as CandleEntry
        val time = findViewById<TextView>(R.id.time) as TextView
        time.text = times[candleEntry.getXIndex()]
        val price1Text = "开盘:${candleEntry.getOpen() / 10} 最高:${candleEntry.getHigh() / 10}"
        val price2Text = "收盘:${candleEntry.getClose() / 10} 最底:${candleEntry.getLow() / 10}"
        val price1 = findViewById<TextView>(R.id.price1) as TextView
        val price2 = findViewById<TextView>(R.id.price2) as TextView
        price1.text = price1Text
        price2.text = price2Text
    }

    /**
     * Flips the popup to the left when less than width plus 60 pixels remain right of the touch;
     * e.g. screen 1080, xpos 900, width 200 gives 180 < 260, so the offset is -220.
     */
    override fun getXOffset(xpos: Float): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        return if (screenWidth - xpos < width + 60) {
            -width - 20
        } else 20
    }

    /**
     * Places the popup above the touch when there is room for its height plus 60 pixels, otherwise
     * 20 pixels below.
     */
    override fun getYOffset(ypos: Float): Int {
        return if (ypos > height + 60) {
            -height - 20
        } else 20
    }
}
