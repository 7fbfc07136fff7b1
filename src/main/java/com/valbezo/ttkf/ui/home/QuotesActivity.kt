/*
 * Shows a city housing-price report: loadData fetches a detail report through HouseService, and
 * setData fills the header text views, rebuilds the region ranking list and draws a two-line price
 * trend chart. Two fields carry state between these steps: list backs the lazily built adapter,
 * and dataList is read by the chart's x-axis formatter to turn point positions into month labels.
 * setData configures the chart before handing it data, and setLineChartData sets dataList before
 * any label can be drawn.
 */
package com.valbezo.ttkf.ui.home

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.valbezo.ttkf.MainActivity
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.QuotesDetailsBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.add
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.getStatusBarHeight
import com.valbezo.ttkf.io
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.startActivity
import com.valbezo.ttkf.topMargin
import kotlinx.android.synthetic.main.ac_quotes_layout.*

class QuotesActivity : BaseActivity(), OnChartValueSelectedListener {

    override fun getLayout(): Int {
        return R.layout.ac_quotes_layout
    }

    override fun isFull(): Boolean {
        return true
    }

    override fun initViews() {

        // Because isFull returns true, the header height is a 200dp base plus the status bar
        // height; if dp2px gives 600 and the status bar is 72, the height is 672.
        rl_info.layoutParams.height = 200f.dp2px() + getStatusBarHeight()
        rl_title.topMargin()

        rv_quotes.layoutManager = LinearLayoutManager(this)
        rv_quotes.adapter = adapter
        // Nested scrolling is turned off for the RecyclerView, so it takes no nested scroll events
        // of its own.
        rv_quotes.isNestedScrollingEnabled = false

        tv_search.setOnClickListener { startActivity(SearchActivity::class.java) }

        iv_back.setOnClickListener { finish() }
        iv_msg.setOnClickListener {
            "BUS_KEY_CHANGE_TYPE".sendEvent(1)
            MainActivity.start(this)
        }
        iv_adv.setOnClickListener {
            startActivity(ValuationActivity::class.java)
        }
    }

    override fun loadData() {

        // execute takes a request lambda and a result lambda; only a successful result reaches
        // setData, so on failure the views keep whatever they showed before.
        execute({
            getData(HouseService::class.java).queryDetailReport().io()
        }, {
            if (it.isSuccess) {
                setData(it.data)
            }
        }, true)
    }

    private fun setData(data: QuotesDetailsBean) {
        tv_city.text = data.curMonthReport.cityName
        tv_tips2.text = data.curMonthReport.cityName add "房价走势"
        tv_tips.text = data.curMonthReport.lastMonth.toString() add "月参考价格"
        tv_unit_price.text = data.curMonthReport.saleUnitPrice.toString()
        // The change text joins the compare flag, the rate and a percent sign, with no separator
        // between them.
        tv_zhangfu.text = data.curMonthReport.lastMonthCompareFlag add data.curMonthReport.lastMonthCompareRate add "%"
        tv_guapai.text = data.curMonthReport.guapaiUnitPrice.toString() add "/m²"
        tv_sale.text = data.curMonthReport.onSaleHouseCount.toString() add "套"
        tv_three_month.text = data.curMonthReport.threeMonthSaleCount.toString() add "套"

        // The list is cleared first so a repeated load does not duplicate rows; its first row is a
        // label row built from three strings, and the region ranks follow it.
        list.clear()
        list.add(QuotesDetailsBean.RegionRankBean("比上月", data.curMonthReport.lastMonth.toString() add "月均价", "区域"))
        list.addAll(data.regionRank)
        adapter.notifyDataSetChanged()

        // The axes and legend are configured before setLineChartData attaches the data and
        // redraws.
        initLineChart(data.houseTrend)
        setLineChartData(data.houseTrend)

    }

    private fun initLineChart(list: List<QuotesDetailsBean.HouseTrendBean>) {

        lineChart.setOnChartValueSelectedListener(this)
        lineChart.description.isEnabled = false
        lineChart.setBackgroundColor(Color.WHITE)
        lineChart.axisLeft.setDrawGridLines(false)
        lineChart.axisRight.setDrawGridLines(false)
        lineChart.setTouchEnabled(true)
        lineChart.xAxis.setDrawGridLines(false)
        // enable scaling and dragging
        lineChart.setScaleEnabled(true)
        lineChart.isDragEnabled = true
        lineChart.setDrawGridBackground(false)

        val xAxis = lineChart.xAxis

        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.granularity = 1f
        // The x value is a point index from setLineChartData, so it reads dataList at that index;
        // x = 2 with saleMonth 5 gives the label "5月".
        xAxis.valueFormatter = IAxisValueFormatter { value, _ ->

            dataList[value.toInt()].saleMonth.toString() add "月"
        }

        val leftAxis = lineChart.axisLeft

        // Asks for one left-axis label per trend point without forcing that exact count.
        leftAxis.setLabelCount(list.size, false)
        leftAxis.valueFormatter = null
        leftAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        leftAxis.spaceTop = 15f
        // The left axis starts at zero, with 15 percent extra space above the highest value.
        leftAxis.axisMinimum = 0f

        val rightAxis = lineChart.axisRight
        rightAxis.isEnabled = false

        val l = lineChart.legend
        l.form = Legend.LegendForm.SQUARE

    }

    // Replaced by setLineChartData on each load; the x-axis formatter reads it to label months.
    var dataList = ArrayList<QuotesDetailsBean.HouseTrendBean>()

    val list = ArrayList<QuotesDetailsBean.RegionRankBean>()
    // The adapter is built on first use from the shared list, so clearing and filling list and
    // then calling notifyDataSetChanged updates it.
    private val adapter: SimpleAdapter<QuotesDetailsBean.RegionRankBean>  by lazy {

        SimpleAdapter.Builder<QuotesDetailsBean.RegionRankBean>()
                .setLayoutId(R.layout.holder_quotes_layout)
                .setDatas(list)
                .bindView { adapter, viewholder, item ->

                    if (item.right.isNullOrEmpty()) {
                        viewholder.itemView.findViewById<TextView>(R.id.tv_left).text = item.areaName
                        viewholder.itemView.findViewById<TextView>(R.id.tv_center).text = item.saleUnitPrice.toString() add "元/m²"
                        // Flag "0" shows the rate in green with a down arrow, "1" shows "持平" in
                        // dark text with no icon, and "2" shows the rate in red with an up arrow;
                        // any other flag value sets nothing on tv_right.
                        when (item.lastMonthCompareFlag) {
                            "0" -> {
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).text = item.lastMonthCompareRate.toString() add "%"
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.color_2ea97f))
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_down, 0, 0, 0)
                            }
                            "1" -> {
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).text = "持平"
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.color_333333))
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                            }
                            "2" -> {
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).text = item.lastMonthCompareRate.toString() add "%"
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.color_f10324))
                                viewholder.itemView.findViewById<TextView>(R.id.tv_right).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_up, 0, 0, 0)
                            }
                        }

                    } else {
                        // Rows with a non-empty right show their three strings as they are, and
                        // the color and icon are reset because a reused holder may still carry an
                        // arrow from a ranking row.
                        viewholder.itemView.findViewById<TextView>(R.id.tv_left).text = item.left
                        viewholder.itemView.findViewById<TextView>(R.id.tv_center).text = item.center
                        viewholder.itemView.findViewById<TextView>(R.id.tv_right).text = item.right
                        viewholder.itemView.findViewById<TextView>(R.id.tv_right).setTextColor(resources.getColor(R.color.color_333333))
                        viewholder.itemView.findViewById<TextView>(R.id.tv_right).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }

                }
                .create()
    }


    // Chart selection callbacks do nothing; selecting or clearing a point has no effect on the
    // screen.
    override fun onNothingSelected() {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }


    private fun setLineChartData(list: ArrayList<QuotesDetailsBean.HouseTrendBean>) {


        val values = ArrayList<Entry>()
        val values2 = ArrayList<Entry>()


        // i is the shared x position, so point k of both series sits at x = k and matches index k
        // in dataList.
        var i = 0
        // Assigned before the chart gets its data so the formatter indexes the same list whose
        // points are plotted.
        dataList = list
        list.forEach {
            values.add(Entry(i.toFloat(), it.guapaiUnitPrice.toFloat()))
            values2.add(Entry(i.toFloat(), it.saleUnitPrice.toFloat()))
            i++
        }

        val set1 = LineDataSet(values, "挂牌均价")
        // Both series use the left axis, since the right axis is disabled in initLineChart.
        set1.axisDependency = YAxis.AxisDependency.LEFT
        set1.color = resources.getColor(R.color.color_ff9130)
        set1.setDrawCircles(true)
        set1.mode = LineDataSet.Mode.LINEAR

        val set2 = LineDataSet(values2, "参考均价")
        set2.axisDependency = YAxis.AxisDependency.LEFT
        set2.setDrawCircles(true)
        set2.color = resources.getColor(R.color.color_1d4acb)
        set2.mode = LineDataSet.Mode.LINEAR

        // create a data object with the datasets
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(set1) // add the datasets

        dataSets.add(set2) // add the datasets

        val data = LineData(dataSets)

        // set data

        lineChart.data = data
        // invalidate redraws the chart with the new data.
        lineChart.invalidate()

    }

}
