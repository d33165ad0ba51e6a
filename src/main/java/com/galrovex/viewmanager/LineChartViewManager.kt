/*
 * Exposes an MPAndroidChart line chart to React Native as the "LineChart" view, with the price
 * series and its highlighted points set from JS props. The "data" and "highlightList" props store
 * their parsed values on the chart instance. Each then calls setData(lineChart), which rebuilds
 * the whole LineData: the base curve, then circle-only sets for highlighted points. Because either
 * prop may arrive first, each re-render uses whatever the other last stored. Tapping a highlighted
 * point sends its x index back to JS as a "topSelect" event.
 */
package com.galrovex.viewmanager

import android.content.Context
import android.graphics.Color
import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.galrovex.bean.HighlightItem
import com.galrovex.utils.toTwoDecimals
import com.galrovex.view.LineMarkView

/**
 * Every prop setter receives the PriceLineChart it targets, so per-chart state lives on the view
 * and the manager holds none.
 */
class LineChartViewManager : SimpleViewManager<LineChartViewManager.PriceLineChart>(){
    /**
     * Each chart keeps its own lists and bounds, so two charts on a screen don't read each other's
     * data or highlight state.
     */
    class PriceLineChart(context: Context) : LineChart(context){
        /**
         * Pairs of x index and sealed flag from the highlightList prop, read by setData, the
         * selection listener and setCalendarScrollIndex.
         */
        val highlightLists=ArrayList<HighlightItem>()
        /**
         * Time labels and entries are added in the same order, so each entry's xIndex equals its
         * position in both lists.
         */
        val x=ArrayList<String>()
        val y=ArrayList<Entry>()
        /**
         * Bounds are in the stored ×10 units and are read by the left axis formatter each time it
         * formats a label.
         */
        var maxY=0F
        var minY=0F
    }
    override fun getName(): String {
       return "LineChart"
    }
    override fun createViewInstance(reactContext: ThemedReactContext): PriceLineChart {
        return PriceLineChart(reactContext).apply {
          init(this)
        }
    }
    private fun init(lineChart: PriceLineChart){
        lineChart.setPadding(0,0,0,50)
        lineChart.setDescription("")
        lineChart.setNoDataText("加载中……")
        val xAxis: XAxis = lineChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.axisLineColor= 0xFF8888FF.toInt()
        xAxis.setDrawGridLines(false)
        xAxis.axisLineWidth=2F
        xAxis.setLabelsToSkip(5); //x刻度5个一个
        val rightYAxis = lineChart.axisRight
        rightYAxis.setDrawLabels(false)
        rightYAxis.gridColor= Color.LTGRAY
        rightYAxis.isEnabled=false //右边y轴不显示
        val leftYAxis = lineChart.axisLeft
        leftYAxis.setDrawLabels(true)
        leftYAxis.gridColor= Color.GRAY
        leftYAxis.axisLineColor= 0xFF8888FF.toInt()
        leftYAxis.axisLineWidth=2F
        leftYAxis.setDrawGridLines(true)
        leftYAxis.setLabelCount(10,false)//Y轴标签个数
        lineChart.setDrawGridBackground(false)
        lineChart.setGridBackgroundColor(Color.CYAN)
        /**
         * 禁止X,Y轴缩放
         */
        lineChart.setTouchEnabled(true) //是否可以触摸
        lineChart.setDragEnabled(false); //是否可以拖动
        lineChart.setScaleEnabled(false); //是否可以缩放
        lineChart.setPinchZoom(false); //X，Y轴缩放
        lineChart.setBackgroundColor(Color.WHITE) //设置背景
        val mLegend = lineChart.legend
        mLegend.isEnabled=false//禁止显示线与值的描述
        /**
         * 设置动画
         */
        lineChart.animateX(500)

        /*
        选中的操作
         */
        lineChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // An event is sent only when the tapped index matches a highlight item, once per
            // matching item, so a duplicated xVal sends it twice.
            override fun onValueSelected(e: Entry?, dataSetIndex: Int, h: Highlight) {
                for (item in lineChart.highlightLists){
                    val (xVal, _)=item
                    // A null entry maps to -1, which matches only an item whose xVal is -1.
                    if((e?.xIndex?:-1)==xVal){
                        onReceiveNativeEvent(lineChart,e?.xIndex?:-1)
                    }
                }
            }
            override fun onNothingSelected() {

            }
        });
    }
    @ReactProp(name = "data")
    fun setData(lineChart:PriceLineChart, dataList: ReadableArray?){
        lineChart.x.clear()
        lineChart.y.clear()
        lineChart.maxY=0F
        // Starting at Float.MAX_VALUE lets the first price always become the minimum.
        lineChart.minY=Float.MAX_VALUE
        if(dataList!=null&&dataList.size()!=0){
            for(index in 0..(dataList.size()-1)){
                val xy=dataList.getMap(index)
                lineChart.x.add(xy.getString("time"))
                // The price is scaled by ten, e.g. 12.345 is stored as 123.45, at xIndex equal to
                // its position in the array.
                val entry=Entry(xy.getDouble("price").toFloat()*10,index)
                lineChart.y.add(entry)
                if(entry.`val`>lineChart.maxY)lineChart.maxY=entry.`val`
                if(entry.`val`<lineChart.minY)lineChart.minY=entry.`val`
            }
            /*
            数值按10倍存储，显示时除以10；
            最高点加20%余量与最低点的跨度大于50时Y轴标签取整，否则保留两位小数
             */
            lineChart.axisLeft.setValueFormatter { fl, yAxis -> if((lineChart.maxY+(lineChart.maxY-lineChart.minY)*0.2f-lineChart.minY)>50)(fl/10).toInt().toString() else (fl/10).toString().toTwoDecimals() }
            // Re-renders with the currently stored highlight items, so highlights survive a data
            // change.
            setData(lineChart)
        }else{
            // No data clears the chart, so it shows no stale points.
            lineChart.clear()
        }
    }
    @ReactProp(name="highlightList")
    fun setHighlightList(view:PriceLineChart,dataList:ReadableArray?){
        // A null list only empties the stored items; the circles drawn earlier stay until the next
        // render.
        view.highlightLists.clear()
        if(dataList!=null){
            for(index in 0..(dataList.size()-1)){
                view.highlightLists.add(HighlightItem(dataList.getMap(index).getInt("xVal"),dataList.getMap(index).getBoolean("isSealed")))
            }
            setData(view)
        }

    }
    /*
      处理好数据解析问题后，调用此方法渲染
     */
    fun setData(lineChart: PriceLineChart) {
        // Nothing is drawn before data arrives, so a highlightList that comes first is only
        // stored.
        if(lineChart.x.size>0){
            val mv = LineMarkView(lineChart.context,lineChart.x)
            lineChart.setMarkerView(mv)
            val mLineData= LineData(lineChart.x)
            val mLineDataSet = getDefaultLineDataSet(lineChart.y)
            mLineData.addDataSet(mLineDataSet)
            val y2=ArrayList<Entry>();
            val y3=ArrayList<Entry>();
            // Each item takes the value of the base entry at its xVal; an item whose index has no
            // entry is dropped. This keeps dataset 0 the base curve, followed by the unsealed and
            // then the sealed circles.
            for (item in lineChart.highlightLists){
                val (xVal,isSealed)=item
                if(isSealed){
                    if(lineChart.y.filter {it.xIndex==xVal}.isNotEmpty()){
                        y3.add(Entry(lineChart.y.filter { it.xIndex==xVal }.get(0).`val`,xVal))
                    }
                }else{
                    if(lineChart.y.filter {it.xIndex==xVal}.isNotEmpty()){
                        y2.add(Entry(lineChart.y.filter { it.xIndex==xVal }.get(0).`val`,xVal))
                    }
                }
            }
            if(y2.size>0){
                mLineData.addDataSet(getCalendarDataSet(y2,false))
            }
            if(y3.size>0){
                mLineData.addDataSet(getCalendarDataSet(y3,true))
            }
            mLineData.setDrawValues(false)
            lineChart.data=mLineData
            lineChart.invalidate()
            // Highlights are placed on dataset 0, the base curve. In the library each call
            // replaces the previous highlight, so the last sealed item stays highlighted.
            for (item in lineChart.highlightLists){
                val (xVal,isSealed)=item
                if(isSealed){
                    lineChart.highlightValue(xVal,0)
                }
            }
        }
    }
    /*
     普通折线显示样式
     */
    private fun getDefaultLineDataSet(y:ArrayList<Entry>):LineDataSet{
        val mLineDataSet = LineDataSet(y, "")
        mLineDataSet.lineWidth =2F//折线宽度
        mLineDataSet.circleRadius = 2.5F //点的圆心半径
        mLineDataSet.color= Color.rgb(255, 127, 80)// 折现颜色
        mLineDataSet.setCircleColor(Color.rgb(255, 127, 80)); // 设置点的颜色
        mLineDataSet.setDrawHighlightIndicators(true) // 是否允许显示高亮指示器
        mLineDataSet.highLightColor = Color.BLACK // 高亮指示器颜色
        mLineDataSet.setDrawHorizontalHighlightIndicator(false);
        /*
         设置折线图的样式是否要为圆滑的，只为大于2个点
        */
        mLineDataSet.setDrawCubic(true)
        mLineDataSet.cubicIntensity = 0.2f // 拐点数值设置
        mLineDataSet.setDrawFilled(true) // 设置支持填充颜色
        mLineDataSet.fillAlpha = 140 // 设置填充区域的透明度
        mLineDataSet.fillColor = Color.argb(180, 241, 149, 142)//填充区域的颜色
        mLineDataSet.setCircleColorHole(Color.WHITE)
        // Circles are off on the base curve, so dots appear only where the highlight sets draw
        // them.
        mLineDataSet.setDrawCircles(false)
        return mLineDataSet
    }
    private fun getCalendarDataSet(y:ArrayList<Entry>,isSealed:Boolean):LineDataSet{
        // slice copies the entries into a new list, so the data set does not share the caller's
        // list.
        val circleY=y.slice(0 until y.size);
        val mLineDataSet = LineDataSet(circleY, "")
        // A zero line width with circles on leaves only the markers visible.
        mLineDataSet.lineWidth =0F//折线宽度
        mLineDataSet.circleRadius = 6F //点的圆心半径
        mLineDataSet.setCircleColor(Color.rgb(255, 127, 80)); // 设置点的颜色
        // Highlighting is off here, so highlights and the marker come from the base curve.
        mLineDataSet.setHighlightEnabled(false)
        /*
           设置折线图的样式是否要为圆滑的，只为大于2个点
          */
        mLineDataSet.setDrawCubic(true)
        mLineDataSet.cubicIntensity = 0.2f // 拐点数值设置
        mLineDataSet.setDrawFilled(false) // 不填充颜色
        if(isSealed){
            mLineDataSet.setCircleColorHole(Color.rgb(255,216,136))//封盘时背景颜色为浅黄色 255 216 136
        }else{
            mLineDataSet.setCircleColorHole(Color.WHITE) //普通的日历数据为背景白色
        }
        mLineDataSet.setDrawCircles(true)
        return mLineDataSet
    }
    @ReactProp(name="calendarScrollIndex")
    fun setCalendarScrollIndex(view:PriceLineChart,index:Int){
        // Only the first sealed item is highlighted; the loop returns after it.
        for (item in view.highlightLists){
            val (xVal,isSealed)=item
            if(isSealed){
                try {
                    view.highlightValue(xVal,0)
                }catch (e:Exception){

                }
                return
            }
        }
    }
    /**
     * The cast relies on views being created with a ThemedReactContext, which is a ReactContext.
     * The event reaches JS under "topSelect" for this view's id, carrying the x index.
     */
    fun onReceiveNativeEvent(view:View, highlightValue:Int){
        val event= Arguments.createMap()
        event.putInt("highlightValue",highlightValue)
        val reactContext=view.context as ReactContext;
        val jsModule = reactContext.getJSModule(RCTEventEmitter::class.java)
        jsModule.receiveEvent(view.getId(), "topSelect", event)
    }
}
