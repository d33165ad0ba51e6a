/*
 * Shows a popup for a touched line chart entry, with a time row taken from times by the entry's x
 * index and a value row holding the entry's value divided by 10, placed beside the touch point and
 * flipped away from the right and top edges.
 */
package com.galrovex.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.galrovex.R

@SuppressLint("ViewConstructor")
class LineMarkView(context: Context, internal var times: List<String>) : MarkerView(context, R.layout.line_marker_view) {

    override fun refreshContent(e: Entry, highlight: Highlight) {

        val timeString = "时间：" + times[e.getXIndex()]
        val priceString = "价值：" + e.getVal() / 10
        val time = findViewById<TextView>(R.id.time) as TextView
        time.text = timeString
        val price = findViewById<TextView>(R.id.price) as TextView
        price.text = priceString
    }

    override fun getXOffset(xpos: Float): Int {
        val screenWidth = resources.displayMetrics.widthPixels
        return if (screenWidth - xpos < width + 60) {
            -width - 20
        } else 20
    }

    override fun getYOffset(ypos: Float): Int {
        // E.g. height 100 and ypos 300: 300 > 160, so the popup moves 120 pixels up, above the
        // touch.
        return if (ypos > height + 60) {
            -height - 20
        } else 20
    }
}
