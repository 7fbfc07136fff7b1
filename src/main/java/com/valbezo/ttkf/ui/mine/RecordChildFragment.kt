/*
 * Shows one kind of browsing record in a paged, pull-to-refresh list, and the "type" argument set
 * in newInstance picks the kind. initView attaches the adapter and the refresh listener, then
 * loads the first page. onRefresh and onLoadMore change pageParams.page before calling getData,
 * which fetches that page and either replaces or appends to list, the same list the adapter binds.
 * Each row is filled according to the item's runtime class, while a tap opens the details screen
 * chosen by type and passes the item as the "data" extra.
 */
package com.valbezo.ttkf.ui.mine

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.StartPageParams
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.home.HouseDetailsActivity
import com.valbezo.ttkf.ui.home.NewHouseDetailsActivity
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity
import kotlinx.android.synthetic.main.fg_start_child_layout.*
import kotlinx.android.synthetic.main.holder_home_like.view.*
import kotlinx.android.synthetic.main.holder_home_tag.view.*
import java.io.Serializable

/**
 *@desc: 浏览记录下表
 **/
class RecordChildFragment : BaseFragment(), OnRefreshLoadMoreListener {

    companion object {
        /**
         * This is the only shown way to put "type" into arguments; a fragment made with the bare
         * constructor has no arguments, so reading type would throw at arguments!!.
         */
        fun newInstance(type: Int): RecordChildFragment {
            val currentFragment = RecordChildFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            currentFragment.arguments = bundle
            return currentFragment
        }
    }

    /**
     * 1 二手房
     * 2 租房
     * 4 新房
     */
    val type by lazy {
        // Read once on first use and then cached; a value other than 1, 2 or 4 makes getData load
        // nothing and makes taps open nothing.
        arguments!!.getInt("type")
    }

    /**
     * Backing list handed to the adapter; getData clears it on page 1 and appends to it on later
     * pages, then tells the adapter what changed.
     */
    internal val list = ArrayList<BaseHouseBean>()
    /**
     * Kept for the fragment's whole life, so the page number carries over from one load-more call
     * to the next.
     */
    private val pageParams by lazy {
        StartPageParams()
    }

    override fun getLayout(): Int {
        return R.layout.fg_start_child_layout
    }

    override fun initView() {

        rv_start.layoutManager = LinearLayoutManager(activity!!)
        // This first access builds the lazy adapter over list, which already exists because it is
        // set up at construction.
        rv_start.adapter = startAdapter

        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        getData()
    }


    //  列表的适配器
    private val startAdapter by lazy {
        SimpleAdapter.Builder<BaseHouseBean>()
            .setLayoutId(R.layout.holder_home_like)
            .setDatas(list)
            .bindView { holder, item ->

                var tags: MutableList<String>

                // Rows whose item has isRelease set are drawn at half opacity.
                holder.itemView.alpha = if (item.isRelease) 0.5F else 1F

                holder.itemView.apply {

                    //  标记角标类型
                    if (item.isVr) {
                        iv_status.toVisibility()
                        iv_status.setImageResource(R.mipmap.ic_vr)
                    } else {
                        iv_status.setImageResource(R.mipmap.ic_play)
                        iv_status.toGone()
                    }
                }

                if (item is RentHouseBean) {
                    holder.itemView.apply {
                        tv_title.text = item.houseTitle
                        tv_money.text = item.rentPrice.toString().add("元/月")
                        // Rent and new-house rows hide the unit-price line that second-hand rows
                        // show, and it is set on every bind so that reused rows come out right.
                        tv_unit.toGone()
                        tv_dec.text = String.format(
                            "%d室%d厅%d卫·%s㎡·%s",
                            item.room,
                            item.hall,
                            item.wei,
                            item.floorArea,
                            item.houseOrientation
                        )

                        iv_data.loadRadiusImage(item.indoorMainImg)
                    }
                } else if (item is NewHouseBean) {
                    holder.itemView.apply {

                        tv_title.text = item.projectName
                        tv_money.text = item.totalPriceBegin.toString().add("万")
                        tv_unit.toGone()
                        // The last field counts the entries in floorLayou split on 、, so three
                        // entries give 0-3.
                        tv_dec.text = String.format(
                            "%s/%s/%s㎡/0-%d房",
                            item.cityName,
                            item.provinceName,
                            item.floorArea,
                            item.floorLayou.split("、").size
                        )

                        iv_data.loadRadiusImage(item.mainImg)
                    }

                } else if (item is HouseBean) {

                    // Labels arrive as one comma-separated string, and each piece becomes one tag
                    // chip.
                    tags = mutableListOf()
                    item.lables.split(",").forEach {
                        tags.add(it)
                    }
                    holder.itemView.apply {

                        tv_title.text = item.houseTitle
                        tv_money.text = item.salePrice.toString().add("万")
                        tv_unit.toVisibility()
                        tv_unit.text = item.unitPrice.toString().add("元/㎡")
                        tv_dec.text = String.format(
                            "%d室%d厅%d卫·%s㎡·%s",
                            item.room,
                            item.hall,
                            item.wei,
                            item.floorArea,
                            item.houseOrientation
                        )

                        view_style.toVisibility()

                        iv_data.loadRadiusImage(item.indoorMainImg)
                        // A new layout manager and a new tag adapter are built on every bind of a
                        // second-hand row.
                        rv_tag.layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
                        rv_tag.adapter = SimpleAdapter.Builder<String>()
                            .setLayoutId(R.layout.holder_home_tag)
                            .setDatas(tags)
                            .bindView { holder, tag ->
                                holder.itemView.apply {
                                    tv_tag.text = tag
                                }
                            }.create()

                    }
                }

                //  预览功能
                holder.itemView.setOnClickListener {

                    //  要跳转的意图
                    var intent: Intent? = null

                    // The target screen follows the fragment's type, not the item's class; the
                    // item is passed whole, so it must be Serializable or the cast throws.
                    when (type) {
                        1 -> intent = Intent(activity!!, HouseDetailsActivity::class.java)
                        2 -> intent = Intent(activity!!, RentHouseDetailsActivity::class.java)
                        4 -> intent = Intent(activity!!, NewHouseDetailsActivity::class.java)
                    }

                    if (intent != null) {
                        intent!!.putExtra("data", item as Serializable)
                        activity!!.startActivity(intent)
                    }
                }
            }.create()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner stops at once, before the request is made, and the next page number is then
        // requested.
        refreshLayout.finishLoadMore()
        // page must be non-null here or the !! throws.
        pageParams.page = pageParams.page!! + 1
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Page 1 makes the answer handler clear list before adding, so the old rows are replaced
        // rather than kept.
        pageParams.page = 1
        getData()
    }

    /**
     * 获取浏览记录列表
     */
    private fun getData() {

        // Each type calls its own endpoint with the same paging params. Other values load nothing.
        // An answer that comes after the page's view is gone is dropped; initView loads again.
        when (type) {

            //  二手房浏览记录列表
            1 -> execute({
                getData(UserService::class.java)
                    .getSecondbrowseRecord(pageParams.toMap())
                    .io()
            }, {

                if (it.isSuccess && view != null) {

                    if (pageParams.page == 1) {
                        list.clear()
                        list.addAll(it.data)
                        startAdapter.notifyDataSetChanged()
                    } else {
                        list.addAll(it.data)
                        // The inserted range starts at the old size: with 20 rows held and 10
                        // arriving, list grows to 30 and rows 20 to 29 are reported.
                        startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                    }
                    // Checked after merging, so the empty view shows only when no rows are held at
                    // all, not merely when a later page comes back empty.
                    if (list.size == 0) {
                        empty.toVisibility()
                    } else {
                        empty.toGone()
                    }

                    // A full page suggests more may follow; if limit is 10 and 7 come back,
                    // load-more is turned off until a later answer sets it again.
                    smartRefreshLayout.isEnableLoadMore = it.data.size == pageParams.limit!!
                }
            })
            //  租房浏览记录列表
            2 -> execute({
                getData(UserService::class.java)
                    .getRentbrowseRecord(pageParams.toMap())
                    .io()
            }, {
                // Same handling as the second-hand branch: replace on page 1, append otherwise,
                // then update the empty view and load-more.
                if (it.isSuccess && view != null) {

                    if (pageParams.page == 1) {
                        list.clear()
                        list.addAll(it.data)
                        startAdapter.notifyDataSetChanged()
                    } else {
                        list.addAll(it.data)
                        startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                    }
                    if (list.size == 0) {
                        empty.toVisibility()
                    } else {
                        empty.toGone()
                    }
                    smartRefreshLayout.isEnableLoadMore = it.data.size == pageParams.limit!!
                }
            })
            //  新房浏览记录列表
            4 -> execute({
                getData(UserService::class.java)
                    .getNewbrowseRecord(pageParams.toMap())
                    .io()
            }, {
                // Same handling again, so a change to the paging logic has to be made in all three
                // branches.
                if (it.isSuccess && view != null) {

                    if (pageParams.page == 1) {
                        list.clear()
                        list.addAll(it.data)
                        startAdapter.notifyDataSetChanged()
                    } else {
                        list.addAll(it.data)
                        startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                    }
                    if (list.size == 0) {
                        empty.toVisibility()
                    } else {
                        empty.toGone()
                    }

                    smartRefreshLayout.isEnableLoadMore = it.data.size == pageParams.limit!!
                }
            })

        }
    }

    /**
     * Left empty, so this fragment makes no change to the status bar.
     */
    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

    /**
     * Lets a holder of this fragment reload from page 1 without having a RefreshLayout; it reads
     * the synthetic view, so the view must already be created.
     */
    fun onRefresh() {
        onRefresh(smartRefreshLayout)
    }

}
