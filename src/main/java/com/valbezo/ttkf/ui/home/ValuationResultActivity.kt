/*
 * Shows a property valuation passed in by intent: an area name, total and unit price, a room
 * description, and a two-line chart of unit prices by month. The start method packs a ValueBean
 * and the area name into the intent, and the lazy value property reads the bean back on first use.
 * initViews fills the text views and then calls initLineChart. initLineChart sets up the axes and
 * then calls setLineChartData, which plots each list item at its list index. The x-axis formatter
 * relies on that index to find each month's label.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.qmuiteam.qmui.layout.QMUIRelativeLayout
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.setShadowRadiusAndAlpha
import com.valbezo.ttkf.bean.ValueBean
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.ui.mine.RentHouseActivity
import com.valbezo.ttkf.ui.mine.SaleHouseActivity
import com.valbezo.ttkf.utils.TitleBuilder

/**
 * Implements the chart listener only so it can be registered in initLineChart; both handlers are
 * empty, so selecting a point changes nothing outside the chart.
 */
class ValuationResultActivity : BaseToolbarActivity(), OnChartValueSelectedListener {

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {


    }


    companion object {
        /**
         * The extra keys "value" and "areaName" must match the keys read by the value property and
         * by initViews.
         */
        fun start(context: Context, areaName: String, value: ValueBean) {
            val i = Intent(context, ValuationResultActivity::class.java)
            i.putExtra("value", value)
            i.putExtra("areaName", areaName)
            context.startActivity(i)
        }
    }

    /**
     * Read lazily, so the intent is first touched inside initViews. If the extra is missing,
     * casting null to the non-null ValueBean throws.
     */
    private val value by lazy {
        intent.getSerializableExtra("value") as ValueBean
    }


    /**
     * The left toolbar button just finishes this screen.
     */
    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("评估结果")
        titleBuilder.setLeftOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initViews() {
        val shaow = findViewById<QMUIRelativeLayout>(R.id.shaow)
        shaow.setShadowRadiusAndAlpha()
        var tvArea = findViewById<TextView>(R.id.tv_area)
        tvArea.text = intent.getStringExtra("areaName")
        val total = findViewById<TextView>(R.id.tv_total_price)
        // The total price is shown with the 万 unit label and the unit price with 元/平, each passed
        // through add.
        total.text = value.estimate.totalPrice.toString().add("万")
        val totalApr = findViewById<TextView>(R.id.tv_unit_price)
        totalApr.text = value.estimate.unitPrice.toString().add("元/平")

        findViewById<TextView>(R.id.tv_area_decs).text = value.estimate.roomData

        // The rent and sale entries open their screens with no extras, so no valuation data is
        // carried over.
        findViewById<TextView>(R.id.tv_rent).setOnClickListener {
            startActivity(Intent(this, RentHouseActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_sale).setOnClickListener {
            startActivity(Intent(this, SaleHouseActivity::class.java))
        }
        initLineChart()
    }

    /**
     * Each setting looks the chart up again by id. All of them are applied before data is attached
     * at the end.
     */
    private fun initLineChart() {
        findViewById<LineChart>(R.id.lineChart).setOnChartValueSelectedListener(this)
        findViewById<LineChart>(R.id.lineChart).description.isEnabled = false
        findViewById<LineChart>(R.id.lineChart).setBackgroundColor(Color.WHITE)
        findViewById<LineChart>(R.id.lineChart).axisLeft.setDrawGridLines(false)
        findViewById<LineChart>(R.id.lineChart).axisRight.setDrawGridLines(false)
        findViewById<LineChart>(R.id.lineChart).setTouchEnabled(true)
        findViewById<LineChart>(R.id.lineChart).xAxis.setDrawGridLines(false)
        findViewById<LineChart>(R.id.lineChart).setScaleEnabled(true)
        findViewById<LineChart>(R.id.lineChart).setDragEnabled(true)
        findViewById<LineChart>(R.id.lineChart).setDrawGridBackground(false)
        findViewById<LineChart>(R.id.lineChart).xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            // Allows about six labels without forcing that count. A granularity of 1 keeps labels
            // on whole x values, so each label maps to one list index.
            setLabelCount(6, false)
            granularity = 1f
            valueFormatter = object : IAxisValueFormatter {

                override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                    // The x value is the index into value.list, so x = 2 shows list[2].saleMonth
                    // followed by 月. The axis may reach past the list (one month widens it to -1..1):
                    // such values get no label.
                    return this@ValuationResultActivity.value.list.getOrNull(value.toInt())?.saleMonth?.toString()?.add("月") ?: ""
                }

            }
        }
        // The left axis starts at zero and leaves 15 percent headroom above the highest price.
        // Both data sets are plotted against it.
        findViewById<LineChart>(R.id.lineChart).axisLeft.apply {
            setLabelCount(6, false)
            valueFormatter = null
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 15f
            axisMinimum = 0f
        }
        // The right axis is hidden because neither data set depends on it.
        findViewById<LineChart>(R.id.lineChart).axisRight.apply {
            isEnabled = false
        }
        findViewById<LineChart>(R.id.lineChart).legend.apply {
            form = Legend.LegendForm.SQUARE
        }

        setLineChartData()
    }


    /**
     * Both series share one x counter. For a list of three items, each line gets points at x = 0,
     * 1 and 2, taken from areaUnitPrice and unitPrice. An empty list gives two empty lines.
     */
    private fun setLineChartData() {

        val values = ArrayList<Entry>()
        val values1 = ArrayList<Entry>()
        var i = 0
        for (bean in value.list) {

            values.add(Entry(i.toFloat(), bean.areaUnitPrice.toFloat()))
            values1.add(Entry(i.toFloat(), bean.unitPrice.toFloat()))
            i++
        }

        val set1 = LineDataSet(values, "同城区均价").apply {
            axisDependency = YAxis.AxisDependency.LEFT
            color = resources.getColor(R.color.color_ff9130)
            setDrawCircles(true)
            mode = LineDataSet.Mode.LINEAR
        }
        val set2 = LineDataSet(values1, "本小区均价").apply {
            axisDependency = YAxis.AxisDependency.LEFT
            setDrawCircles(true)
            color = resources.getColor(R.color.color_1d4acb)
            mode = LineDataSet.Mode.LINEAR
        }

        val dataSets = ArrayList<LineDataSet>()
        dataSets.add(set1)
        dataSets.add(set2)

        // The list of LineDataSet is cast to the interface type that the LineData constructor
        // takes. The invalidate call then redraws the chart with the new data.
        val data = LineData(dataSets as List<ILineDataSet>?)
        findViewById<LineChart>(R.id.lineChart).data = data
        findViewById<LineChart>(R.id.lineChart).invalidate()
    }

    /**
     * Nothing is loaded here; everything shown comes from the intent extras.
     */
    override fun loadData() {
    }

    /**
     * This layout must contain every view id that initViews and initLineChart look up.
     */
    override fun getLayout(): Int {
        return R.layout.ac_value_result_layout
    }

}
