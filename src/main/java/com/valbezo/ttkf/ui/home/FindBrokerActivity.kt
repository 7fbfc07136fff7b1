/*
 * Shows a paged list of agents fetched through UserService.getAgentList, with filters that can be
 * combined. The search bar's dropdown choices and the name returned by SearchNameActivity both go
 * into dataMap, which keeps them across calls. Each request merges the current page parameters
 * with dataMap. A response for page 1 replaces jjrList, and any later page is appended to it.
 * Loading more stays enabled only while the server returns full pages, and a back press first
 * closes an open search dropdown.
 */
package com.valbezo.ttkf.ui.home

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.callPhone
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AgentUserBean
import com.valbezo.ttkf.bean.request.HousePageParams
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseActivity
import com.valbezo.ttkf.ui.message.ChatActivity
import com.valbezo.ttkf.widget.SearchDataView

import kotlinx.android.synthetic.main.ac_find_broker_layout.*
import kotlinx.android.synthetic.main.holder_jjr_layout.view.*

class FindBrokerActivity : BaseActivity(), OnRefreshLoadMoreListener {

    override fun initViews() {
        rv_broker.layoutManager = LinearLayoutManager(this)
        rv_broker.adapter = jjrAdapter
        broker_smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        iv_back.setOnClickListener {
            finish()
        }
        search_content.setDataList(arrayListOf("区域", "筛选", "顺序"))
        search_content.setSelectCallback(object : SearchDataView.onSelectCallback {
            override fun onSelectCallback(map: HashMap<String, Any>) {
                // Going back to page 1 makes the response replace the list instead of being
                // appended to results from the old filter.
                pageParams.page = 1
                loadData(map)
            }
        })
        tv_search.setOnClickListener {
            // The name search screen hands its result back through this static callback, so the
            // callback has to be set before the screen is started.
            SearchNameActivity.onCallback = {
                var map = HashMap<String, Any>()
                map["userName"] = it
                pageParams.page = 1
                loadData(map)
                tv_search.text = it
                tv_search.setTextColor(resources.getColor(R.color.black))
            }
            SearchNameActivity.start(this)
        }
    }

    override fun loadData() {
        loadData(null)
    }

    override fun onBackPressedSupport() {
        // When clearViewInWindow returns true, the back press has been used to close the search
        // dropdown and the activity stays open.
        if (search_content.clearViewInWindow()) return
        super.onBackPressedSupport()
    }

    // Filters build up in dataMap and are never removed, only overwritten by the same key. For
    // example, a userName search followed by a dropdown choice sends both; a new userName replaces
    // only the old one.
    private fun loadData(dataMap: HashMap<String, Any>? = null) {
        // The page parameters are read again on each call, so the page number set just before the
        // call is the one that is sent.
        var map = pageParams.toMap()
        dataMap?.let {
            this.dataMap.putAll(it)
        }
        map.putAll(this.dataMap)


        execute({
            getData(UserService::class.java).getAgentList(map).io()
        }, {
            if (it.isSuccess) {
                if (pageParams.page == 1) {
                    jjrList.clear()
                    jjrList.addAll(it.data)
                    jjrAdapter.notifyDataSetChanged()
                } else {
                    jjrList.addAll(it.data)
                    // The start of the insert is the new size minus the batch size. For example,
                    // 20 existing rows plus 20 new ones means inserting 20 rows at position 20.
                    jjrAdapter.notifyItemRangeInserted(
                        jjrList.size - it.data.size, it.data.size
                    )
                }
                // A short page means the last page has been reached. For example, with a limit of
                // 10 and 7 rows returned, load-more is turned off. The limit must be non-null.
                broker_smartRefreshLayout.setEnableLoadMore(it.data.size == pageParams.limit!!)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The loading indicator is finished straight away, not when the response arrives.
        refreshLayout.finishLoadMore()
        pageParams.page = pageParams.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        pageParams.page = 1
        loadData()
    }

    //经济人列表
    private val jjrList = ArrayList<AgentUserBean>()

    // The adapter is created lazily on first access in initViews and shares jjrList, so list
    // changes need only the notify calls in loadData.
    private val jjrAdapter by lazy {
        SimpleAdapter.Builder<AgentUserBean>()
            .setDatas(jjrList)
            .setLayoutId(R.layout.holder_jjr_layout)
            .bindView { adapter, viewholder, item ->
                viewholder.itemView.iv_avatar.loadRadiusImage(item.headImg, 90f)
                viewholder.itemView.tv_name.text =
                    item.userName.add("     ").add(item.score).add("分")
                viewholder.itemView.tv_decs.text =
                    item.branchStore.add("·").add(item.workYear).add("年")
                viewholder.itemView.tv_content.text =
                    "历史成交(".add("买卖").add(item.sellHouseCount)
                        .add("套").add("  ")
                        .add("租赁").add(item.rentHouseCount).add("套)")

                viewholder.itemView.iv_phone.setOnClickListener {
                    callPhone(item.mobile)
                }
                viewholder.itemView.setOnClickListener {
                    // The agent's id is passed as a string.
                    BrokerInfoActivity.start(this@FindBrokerActivity, item.id.toString())
                }
                viewholder.itemView.iv_msg.setOnClickListener {
                    // The chat is opened with agentId, not with the id used for the detail screen.
                    ChatActivity.start(this@FindBrokerActivity, item.agentId, item.userName)
                }
            }
            .create()
    }

    private val pageParams: HousePageParams by lazy {
        HousePageParams()
    }

    // This holds all filters chosen so far, and loadData merges it into every request, including
    // load-more and refresh.
    private var dataMap = HashMap<String, Any>()

    override fun getLayout(): Int = R.layout.ac_find_broker_layout
}
