/*
 * Shows a paged list of recommendation records of one type, fetched from UserService, with
 * pull-to-refresh and load-more. The type argument and the current user's mark build one
 * RecommPageParams, and refresh and load-more both change its page counter before calling
 * loadData. loadData replaces the list for page 1 and appends for any later page, then updates
 * load-more and the empty view from the result.
 */
package com.valbezo.ttkf.ui.recommend

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.RecommRecordBean
import com.valbezo.ttkf.bean.request.RecommPageParams
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.io
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.toYearMonthDay
import kotlinx.android.synthetic.main.fg_recommend_record_list_layout.*
import kotlinx.android.synthetic.main.holder_recommend_record_layout.view.*

class RecommendRecordListFragment :BaseFragment(),OnRefreshLoadMoreListener{

    companion object {
        /**
         * Stores the type under "type", which the lazy type property reads back with a non-null
         * assertion, so a fragment created without these arguments throws on first access.
         */
        fun newInstance(type:String):RecommendRecordListFragment{
            val bundle = Bundle()
            bundle.putString("type",type)
            val fragment = RecommendRecordListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    val type by lazy { arguments!!.getString("type") }
    // Built once per fragment, so page changes made by refresh and load-more carry over to every
    // later request.
    private val recommParams by lazy { RecommPageParams(type, AccountManager.alloc().userMark) }

    private val recordEntries = arrayListOf<RecommRecordBean>()
    private val adapter by lazy {
        SimpleAdapter.Builder<RecommRecordBean>()
                .setLayoutId(R.layout.holder_recommend_record_layout)
                .setDatas(recordEntries)
                .bindView { holder,entity ->
                    with(entity) {
                        // For type "0" the title shows the community name, layout and space; any
                        // other type shows the owner name and space only.
                        holder.itemView.tv_title.text = "${if (type=="0")communityName else houseOwnerName}(${if (type=="0")houseLayout else ""}${houseSpace})"
                        holder.itemView.tv_people.text = "推荐人:$recAgentName($recMobile)"
                        holder.itemView.tv_time.text = createTime.toYearMonthDay()
                        holder.itemView.tv_status.text = verifyStatus
                        // Any status other than these three strings leaves isSelected as a
                        // recycled holder last set it.
                        when(verifyStatus){
                            "待审核" -> holder.itemView.tv_status.isSelected = false
                            "审核通过" -> holder.itemView.tv_status.isSelected = false
                            "审核失败" -> holder.itemView.tv_status.isSelected = true
                        }
                    }
                }.create()
    }

    override fun initView() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        rv_recommend_record.layoutManager = LinearLayoutManager(activity!!)
        rv_recommend_record.adapter = adapter

        loadData()
    }



    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The indicator is closed right away, before the request has started.
        refreshLayout.finishLoadMore()
        recommParams.page++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        recommParams.page = 1
        loadData()
    }

    private fun loadData(){
        execute({
            getData(UserService::class.java)
                    .getRecommRecord(recommParams.toMap())
                    .io()
        },{
            if (it.isSuccess){
                // Page 1 replaces the list and redraws everything, so a refresh drops records that
                // were loaded earlier.
                if (recommParams.page == 1) {
                    recordEntries.clear()
                    recordEntries.addAll(it.data)
                    adapter.notifyDataSetChanged()
                } else {
                    recordEntries.addAll(it.data)
                    // The insert starts at the old size: with 10 records already shown and 10 new
                    // ones, positions 10 to 19 are notified.
                    adapter.notifyItemRangeInserted(recordEntries.size - it.data.size, it.data.size)
                }
                // Load-more stays enabled only when a full page of exactly limit rows came back; a
                // shorter page means nothing is left to load.
                smartRefreshLayout.setEnableLoadMore(it.data.size == recommParams.limit)
                if (recordEntries.size == 0)
                    empty.toVisibility()
                else
                    empty.toGone()
            }
        })
    }

    override fun getLayout(): Int = R.layout.fg_recommend_record_list_layout

    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

}
