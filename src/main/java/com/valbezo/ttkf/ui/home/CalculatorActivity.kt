/*
 * Shows a mortgage-calculator screen as a list of label/value rows. initList builds the rows once,
 * and a lazily built SimpleAdapter renders them. Clicking an editable row reuses one shared picker
 * with a fresh callback. That callback writes the chosen text back into the row bean and refreshes
 * only that row. loadData is empty, so no values are fetched or computed here.
 */
package com.valbezo.ttkf.ui.home

import androidx.recyclerview.widget.LinearLayoutManager
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.ListItemBean
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.widget.pickerview.OnItemSelectedListener
import com.valbezo.ttkf.widget.pickerview.SingleItemPickerView
import kotlinx.android.synthetic.main.ac_calculator_layout.*
import kotlinx.android.synthetic.main.holder_list_item_layout.view.*

class CalculatorActivity : BaseToolbarActivity() {

    // Built on first access, which happens when initViews creates the adapter. The adapter holds
    // this same list, so changes to a bean appear once its row is refreshed.
    internal val list: ArrayList<ListItemBean> by lazy { initList() }
    // Every clickable row shares this one picker, and init(this) in initViews must run before
    // showPicker is called.
    private val mSingleItemPickerView : SingleItemPickerView by lazy { SingleItemPickerView() }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("房贷计算器")
        titleBuilder.setLeftOnClickListener {
            finish()
        }
    }

    override fun loadData() {

    }

    override fun initViews() {
        mSingleItemPickerView.init(this)
        rv_calculator.layoutManager = LinearLayoutManager(this)
        rv_calculator.adapter = adapter
    }

   private val adapter: SimpleAdapter<ListItemBean> by lazy {
        SimpleAdapter.Builder<ListItemBean>()
            .setDatas(list)
            .setLayoutId(R.layout.holder_list_item_layout)
            .bindView { adapter, holder, item ->
                with(holder.itemView) {
                    tv_title.text = item.title
                    tv_dec.setText(item.dec)
                    // isImage must be non-null for every bean or binding throws; when it is true,
                    // path must be non-null as well.
                    when (item.isImage!!) {
                        true -> {
                            iv_data.toVisibility()
                            tv_dec.toGone()
                            iv_data.loadRadiusImage(item.path!!, 90f)
                        }
                        false -> {
                            iv_data.toGone()
                            tv_dec.toVisibility()
                        }
                    }
                }
                holder.itemView.setOnClickListener {
                    // This matches the item's own position field, not its adapter position. Only 0
                    // (loan type) and 1 (loan term) respond: each opens its options, and the chosen
                    // one becomes the row's value; other rows ignore clicks.
                    when (item.position) {
                        0,1->{
                            // The listener is replaced on each click, so a selection always
                            // updates the row that opened the picker most recently.
                            mSingleItemPickerView.setOnItemClickListener(object : OnItemSelectedListener() {
                                override fun onSelected(addressName: String, id: Int) {
                                    item.dec = addressName
                                    // Using item.position as the adapter index works because
                                    // initList gives each row a position equal to its index, 0
                                    // through 7.
                                    adapter.notifyItemChanged(item.position)
                                }
                            })
                            // Term options are generated from 1 to 30 with the year suffix, so the
                            // default "30年" matches the last entry. The row's current value is
                            // passed along with the options.
                            mSingleItemPickerView.showPicker(if (item.position == 0) arrayOf("商业贷款", "公积金贷款", "组合贷款") else Array(30) { "${it + 1}年" }, item.dec, "", " ", "取消", true)
                        }
                    }
                }
            }.create()
    }

    private fun initList(): ArrayList<ListItemBean> {
        val list = ArrayList<ListItemBean>()
        list.add(ListItemBean("贷款类型", "商业贷款", 0))

        list.add(ListItemBean("贷款年限", "30年", 1))

        list.add(ListItemBean("利率方式", "最新LPR", 2))

        list.add(ListItemBean("本月LPR", "4.80%", 3))

        list.add(ListItemBean("添加基点", "BP()", 4))

        list.add(ListItemBean("商贷利率", "4.80%", 5))

        list.add(ListItemBean("计算方式", "按贷款总额", 6))

        list.add(ListItemBean("总贷款额", "万元", 7))
        return list
    }

    override fun getLayout(): Int {
        return R.layout.ac_calculator_layout
    }
}
