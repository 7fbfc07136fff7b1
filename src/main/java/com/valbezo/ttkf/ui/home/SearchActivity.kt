/*
 * Lets the user pick one of three listing categories, type an estate name and open the matching
 * listing screen, while keeping a short search history in preferences. Each keystroke in the
 * search box sends a query whose house type comes from the category shown in the title. The reply
 * refills dataList, which backs a simple list adapter. The category comes from a RegionView popup
 * that is added into the content layout and removed again on selection, on the next open or on
 * back press. Tapping a result or a history label saves the term through PreferenceUtil and
 * redraws the history labels.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AreaHouseBean
import com.valbezo.ttkf.bean.SearchHistoryBean
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.hideSoftInput
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.home.view.RegionView
import com.valbezo.ttkf.utils.PreferenceUtil
import com.valbezo.ttkf.widget.LabelsView

class SearchActivity : BaseActivity() {
    /**
     * Created once and reused, so clickSearch adds this same instance back into the layout each
     * time the popup opens.
     */
    private val regionView: RegionView by lazy { RegionView(this) }
    /**
     * The three category labels offered in the popup, built once on first use.
     */
    private val houseRegionList: ArrayList<SelectBean> by lazy { initHouseRegionList() }
    /**
     * Backing list shared with the adapter; search clears and refills it and then notifies the
     * adapter.
     */
    val dataList = arrayListOf<AreaHouseBean>()
    private val adapter  by lazy {
        SimpleAdapter.Builder<AreaHouseBean>()
                .setLayoutId(R.layout.holder_region_layout)
                .setDatas(dataList)
                .bindView { _, viewholder, item ->
                    viewholder.itemView.findViewById<TextView>(R.id.tv_data).text = item.estateName
                    // Records the estate name in history first, then opens a screen chosen by the
                    // current title text; if the title matches none of the three labels, only the
                    // history is updated.
                    viewholder.itemView.setOnClickListener {
                        saveSearchContent(item.estateName)
                        when (findViewById<TextView>(R.id.tv_title).text) {
                            "二手房" -> HouseListActivity.start(this, item.id, item.estateName)
                            "租房" -> RentHouseActivity.start(this, item.id)
                            "精装质保" -> HardCoverHouseActivity.start(this, item.id)
                        }
                    }

                }.create()
    }
    override fun initViews() {
        findViewById<ImageView>(R.id.iv_clear_history).setOnClickListener {
            clearSearchContent()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { finish() }
        regionView.init()
        findViewById<RelativeLayout>(R.id.rl_search).setOnClickListener { clickSearch() }
        // On a category pick the popup closes and its text becomes the title, which both search
        // and the result click read to choose the house type.
        regionView.onItemClickListener = {
            clearRegionView()
            findViewById<TextView>(R.id.tv_title).text = "$it"
        }
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, including the setText from a history label, so each keystroke
            // sends a new request.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                search(s.toString())
            }

        })
        findViewById<RecyclerView>(R.id.rv_search).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_search).adapter = adapter
        findViewById<LabelsView>(R.id.labels_history).setOnLabelClickListener(object : LabelsView.OnLabelClickListener{
            override fun onLabelClick(view: TextView?, data: Any?, position: Int) {
                // Setting the text fires the watcher above, which starts the search for this
                // label.
                findViewById<EditText>(R.id.ed_search).setText(data as String)
                saveSearchContent(data)
            }

        })
        // Shows the stored history at start; an empty list hides the history block.
        setHistoryLabels(PreferenceUtil.getSearchLabels())
    }

    private fun search(str:String) {
        // An empty box clears the results and hides the empty notice instead of querying; any
        // reply still in flight is then dropped by the text check below, because it no longer
        // matches the now empty box.
        if (str.isEmpty()){
            dataList.clear()
            adapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_empty).toGone()
        }else{
            val map = HashMap<String, Any>()
            map["estateName"] = str
            // Only the first page of up to 20 matches is requested.
            map["page"] = 1
            map["limit"] = 20
            // The title decides houseType: 1, 2 or 3 for the three labels; any other title sends
            // no houseType at all.
            when (findViewById<TextView>(R.id.tv_title).text) {
                "二手房" -> {
                    map["houseType"] = 1
                }
                "租房" -> {
                    map["houseType"] = 2
                }
                "精装质保" -> {
                    map["houseType"] = 3
                }
            }
            execute({
                getData(HouseService::class.java).search(map).io()
            }, callback = {
                // A reply for text that has changed since is dropped; the newer request's reply
                // fills the list.
                if (it.isSuccess() && str == findViewById<EditText>(R.id.ed_search).text.toString()){
                    dataList.clear()
                    dataList.addAll(it.data)
                    adapter.notifyDataSetChanged()
                    // tv_empty shows only when a successful, current reply had no matches.
                    if (dataList.isNotEmpty()){
                        findViewById<TextView>(R.id.tv_empty).toGone()
                    }else{
                        findViewById<TextView>(R.id.tv_empty).toVisibility()
                    }
                }
            })
        }
    }
    private fun clickSearch() {
        // Removing any RegionView first keeps a second copy from being added; adding a view that
        // already has a parent would throw.
        clearRegionView()
        regionView.show(houseRegionList)
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Places the popup directly under the top bar.
        params.addRule(RelativeLayout.BELOW, R.id.rl_top)
        findViewById<RelativeLayout>(R.id.rl_search_content).addView(regionView, params)
    }

    /**
     * 清除区域搜索框
     */
    private fun clearRegionView(): Boolean {
        // Becomes true when at least one RegionView was found and removed, which tells the caller
        // the popup was open.
        var isRemove = false
        findViewById<RelativeLayout>(R.id.rl_search_content).apply {
            for (i in 0 until childCount) {
                if (getChildAt(i) is RegionView) {
                    findViewById<RelativeLayout>(R.id.rl_search_content).removeView(getChildAt(i))
                    isRemove = true
                }
            }
        }
        return isRemove
    }

    override fun onBackPressedSupport() {
        // Back first closes the popup if it is open; the screen closes only when no popup was
        // removed.
        if (clearRegionView()) {
            return
        }
        super.onBackPressedSupport()
    }

    private fun initHouseRegionList(): ArrayList<SelectBean> {
        val tempList = arrayListOf<SelectBean>()
        tempList.add(SelectBean("二手房"))
        tempList.add(SelectBean("租房"))
        tempList.add(SelectBean("精装质保"))
        return tempList
    }

    override fun onDestroy() {
        super.onDestroy()
        // Hides the keyboard that the search box may have left open.
        findViewById<EditText>(R.id.ed_search).hideSoftInput()
    }

    override fun loadData() {

    }

    override fun getLayout(): Int {
        return R.layout.ac_search_layout
    }

    companion object {
        fun start(ctx: Context) {
            val intent = Intent(ctx, SearchActivity::class.java)
            ctx.startActivity(intent)
        }
    }

    /**
     * Null, as after clearing, or an empty list hides both the history header and the labels;
     * otherwise the labels are replaced with the stored terms.
     */
    private fun setHistoryLabels(bean: SearchHistoryBean.SearchUserBean? = null) {
        if (bean != null){
            if (bean.data.size == 0){
                findViewById<RelativeLayout>(R.id.rl_search_history).visibility = View.GONE
                findViewById<LabelsView>(R.id.labels_history).visibility = View.GONE
            }else{
                findViewById<LabelsView>(R.id.labels_history).setLabels(bean.data)
                findViewById<RelativeLayout>(R.id.rl_search_history).visibility = View.VISIBLE
                findViewById<LabelsView>(R.id.labels_history).visibility = View.VISIBLE
            }
        }else{
            findViewById<RelativeLayout>(R.id.rl_search_history).visibility = View.GONE
            findViewById<LabelsView>(R.id.labels_history).visibility = View.GONE
        }
    }


    /**
     * 保存搜索内容
     * @param searchStr 搜索内容
     */
    internal fun saveSearchContent(searchStr: String) {
        val searchList = PreferenceUtil.getSearchLabels()
        val labelList = searchList.data
        // Trimming happens before the insert: with 8 saved, a new term makes 9, and at 9 the next
        // save cuts back to 8 and then adds one.
        if (labelList.size >= 8) {
            while (labelList.size > 8) {
                labelList.removeAt(labelList.size - 1)
            }
        }
        // A term already present stays where it is instead of moving to the front.
        if (!labelList.contains(searchStr)) {
            labelList.add(0, searchStr)
        }
        searchList.data = labelList
        PreferenceUtil.saveSearchContent(searchList)
        // Redraws the labels from the updated list so the new term shows at once.
        setHistoryLabels(searchList)
    }

    /**
     * 清空搜索记录
     */
    private fun clearSearchContent() {
        PreferenceUtil.clearSearchContent()
        // Called with no argument, so the history block is hidden.
        setHistoryLabels()
    }
}
