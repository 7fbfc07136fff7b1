/*
 * Shows one paged list of house listings in a RecyclerView, with pull-to-refresh and load-more
 * driven by a SmartRefreshLayout. The integer type argument set by newInstance picks both the list
 * endpoint that getData calls and the details activity opened when a row is tapped. initView
 * creates pageParams, attaches the adapter and refresh listener, then loads; onRefresh sets the
 * page to 1 and onLoadMore raises it by one before each load, so initView must run before either
 * callback. Loaded rows go into one shared list that backs startAdapter, whose bind step fills the
 * same row layout differently depending on each item's runtime class. A login-success event resets
 * pageParams and loads again.
 */
package com.valbezo.ttkf.ui.start

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.add
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.registerEvent
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.BusinessHouseBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.NewHouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.StartPageParams
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseFragment
import com.valbezo.ttkf.ui.home.BusinessHouseDetailsActivity
import com.valbezo.ttkf.ui.home.HouseDetailsActivity
import com.valbezo.ttkf.ui.home.NewHouseDetailsActivity
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity
import kotlinx.android.synthetic.main.fg_start_child_layout.view.*
import kotlinx.android.synthetic.main.holder_home_like.view.*
import kotlinx.android.synthetic.main.holder_home_tag.view.*
import java.io.Serializable

class StartChildFragment : BaseFragment(), OnRefreshLoadMoreListener {
    /**
     * Holds the page and limit sent with every list request; getData reads page to choose between
     * replacing and appending, and limit to decide whether more pages may exist.
     */
    private lateinit var pageParams: StartPageParams

    /**
     * Read on first use from the arguments bundle, so the fragment must be created with arguments
     * that carry "type", as newInstance does.
     */
    private val type by lazy {
        arguments!!.getInt("type")
    }

    /**
     * Backing data for startAdapter; getData changes it in place and then notifies the adapter, so
     * the adapter never needs a new data set.
     */
    private val list = arrayListOf<BaseHouseBean>()

    /**
     * Built on first access in initView; the bind step checks RentHouseBean, NewHouseBean,
     * BusinessHouseBean and HouseBean in that order, and an item of none of these classes gets
     * only the click listener.
     */
    private val startAdapter by lazy {
        SimpleAdapter.Builder<BaseHouseBean>()
            .setLayoutId(R.layout.holder_home_like)
            .setDatas(list)
            .bindView { holder, item ->
                val itemView = holder.itemView

                if (item is RentHouseBean) {
                    itemView.tv_title.text = item.houseTitle
                    // A rent row shows the monthly rent and hides the unit-price line.
                    itemView.tv_money.text = item.rentPrice.toString().add("元/月")
                    itemView.tv_unit.toGone()
                    // With room 3, hall 2, wei 1, floorArea 89 and houseOrientation X, this gives
                    // "3室2厅1卫·89㎡·X".
                    itemView.tv_dec.text = String.format(
                        "%d室%d厅%d卫·%s㎡·%s",
                        item.room,
                        item.hall,
                        item.wei,
                        item.floorArea,
                        item.houseOrientation
                    )
                } else if (item is NewHouseBean) {
                    itemView.tv_title.text = item.projectName
                    itemView.tv_money.text = item.totalPriceBegin.toString().add("万")
                    itemView.tv_unit.toGone()
                    // The last field counts the entries in floorLayou separated by "、": "a、b、c"
                    // gives 3 and so "0-3房"; an empty floorLayou still splits into one element and
                    // gives 1.
                    itemView.tv_dec.text =
                        String.format(
                            "%s/%s/%s㎡/0-%d房",
                            item.cityName,
                            item.provinceName,
                            item.floorArea,
                            item.floorLayou.split("、").size
                        )
                    itemView.iv_data.loadRadiusImage(item.mainImg)
                } else if (item is BusinessHouseBean) {
                    // Tags come from splitting lables on commas, so "a,b" gives two tags and an
                    // empty lables gives one empty tag.
                    val tags = arrayListOf<String>()
                    item.lables.split(",").forEach {
                        tags.add(it)
                    }
                    with(holder.itemView) {
                        tv_title.text = item.floorName
                        // dataType "1" and "2" both show unitPrice per square metre per day; any
                        // other value shows rentPrice in 万元.
                        when (item.dataType) {
                            "1" -> {
                                tv_money.text = item.unitPrice.toString().add("元/㎡/天")
                            }
                            "2" -> {
                                tv_money.text = item.unitPrice.toString().add("元/㎡/天")
                            }
                            else -> {
                                tv_money.text = item.rentPrice.toString().add("万元")
                            }
                        }
                        tv_unit.text = "建面:".add(item.floorArea).add("㎡")
                        tv_dec.text =
                            String.format(
                                "%s/%s/%s",
                                item.cityName,
                                item.areaName,
                                item.floorName
                            )
                        iv_data.loadRadiusImage(item.indoorMainImg)

                        // isVr() picks the VR icon or the play icon, and in this branch the status
                        // icon and view_style are made visible on every bind.
                        if (item.isVr()) {
                            iv_status.setImageResource(R.mipmap.ic_vr)
                        } else {
                            iv_status.setImageResource(R.mipmap.ic_play)
                        }
                        iv_status.toVisibility()

                        view_style.toVisibility()

                        // Every bind gives the nested tag list a new horizontal layout manager and
                        // a new adapter over this item's tags.
                        rv_tag.layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
                        rv_tag.adapter = SimpleAdapter.Builder<String>()
                            .setLayoutId(R.layout.holder_home_tag)
                            .setDatas(tags)
                            .bindView { itemHolder, tag ->
                                with(itemHolder.itemView) {
                                    tv_tag.text = tag
                                }
                            }
                            .create()
                    }
                } else if (item is HouseBean) {
                    val tags = arrayListOf<String>()
                    item.lables.split(",").forEach {
                        tags.add(it)
                    }
                    with(holder.itemView) {
                        tv_title.text = item.houseTitle
                        tv_money.text = item.salePrice.toString().add("万")
                        // tv_unit is made visible here because the rent and new-house branches
                        // hide it on the same row layout.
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
                        iv_data.loadRadiusImage(item.indoorMainImg)
                        if (item.isVr()) {
                            iv_status.setImageResource(R.mipmap.ic_vr)
                        } else {
                            iv_status.setImageResource(R.mipmap.ic_play)
                        }
                        iv_status.toVisibility()

                        view_style.toVisibility()
                        rv_tag.layoutManager = LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
                        rv_tag.adapter = SimpleAdapter.Builder<String>()
                            .setLayoutId(R.layout.holder_home_tag)
                            .setDatas(tags)
                            .bindView { itemHolder, tag ->
                                with(itemHolder.itemView) {
                                    tv_tag.text = tag
                                }
                            }
                            .create()
                    }
                }

                // The tap target depends on the fragment's type, not on the item's class: 1, 2, 4
                // and 5 map to the four details activities, and any other type yields null so the
                // tap does nothing.
                holder.itemView.setOnClickListener {
                    val intent = when (type) {
                        1 -> {
                            Intent(activity!!, HouseDetailsActivity::class.java)
                        }
                        2 -> {
                            Intent(activity!!, RentHouseDetailsActivity::class.java)
                        }
                        4 -> {
                            Intent(activity!!, NewHouseDetailsActivity::class.java)
                        }
                        5 -> {
                            Intent(activity!!, BusinessHouseDetailsActivity::class.java)
                        }
                        else -> {
                            null
                        }
                    }

                    intent?.run {
                        // The item is passed under the "data" extra, so the cast requires the
                        // bound item to implement Serializable.
                        putExtra("data", item as Serializable)
                        activity!!.startActivity(this)
                    }
                }
            }.create()
    }

    companion object {
        /**
         * Stores type under "type" in the arguments bundle, which the lazy type property reads.
         */
        fun newInstance(type: Int): StartChildFragment {
            val bundle = Bundle()
            bundle.putInt("type", type)
            val startChildFragment = StartChildFragment()
            startChildFragment.arguments = bundle
            return startChildFragment
        }
    }

    override fun getLayout() = R.layout.fg_start_child_layout

    override fun initView() {
        // pageParams is created before getData runs, because getData reads it and the refresh
        // callbacks change it.
        pageParams = StartPageParams()
        requireView().rv_start.layoutManager = LinearLayoutManager(activity!!)
        // The adapter is attached before the first load, so the notify calls in getData reach a
        // RecyclerView that already uses it.
        requireView().rv_start.adapter = startAdapter
        requireView().smartRefreshLayout.setOnRefreshLoadMoreListener(this)

        getData()

        "BUS_KEY_LOGIN_SUCCESS".registerEvent(activity!!, String::class.java) {
            // After login, a fresh StartPageParams replaces the old one so paging starts again
            // from its defaults, then the list is reloaded.
            pageParams = StartPageParams()
            getData()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The footer is finished at once rather than when the response arrives, and the page is
        // raised before the request: from page 2, this asks for page 3.
        refreshLayout.finishLoadMore()
        pageParams.page = pageParams.page!! + 1
        getData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Setting page to 1 makes getData clear and replace the whole list when the response
        // arrives.
        refreshLayout.finishRefresh()
        pageParams.page = 1
        getData()
    }

    /**
     * Leaves the immersion bar unchanged for this fragment.
     */
    override fun setImmersionBar(immersionBar: ImmersionBar) {

    }

    /**
     * Loads one page for the current type and pageParams. Only types 1, 2, 4 and 5 have a list
     * endpoint; any other type loads nothing. A response that is not isSuccess() leaves the list,
     * the adapter and the empty view as they were, and so does one that comes after the page's
     * view is gone (a page two tabs away); initView loads again when the view comes back.
     */
    private fun getData() {
        when (type) {
            1 -> {
                execute({ getData(UserService::class.java).getSecondHandList(pageParams.toMap()).io() }, {
                    if (it.isSuccess() && view != null) {
                        // Page 1 replaces all rows; later pages append and notify only the new
                        // range, e.g. 10 rows already shown plus 10 received gives
                        // notifyItemRangeInserted(10, 10).
                        if (pageParams.page == 1) {
                            list.clear()
                            list.addAll(it.data)
                            startAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(it.data)
                            startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                        }

                        // Load-more stays on only when a full page came back: with limit 10, 10
                        // rows keep it on and 7 rows turn it off as the last page.
                        requireView().smartRefreshLayout.setEnableLoadMore(it.data.size == pageParams.limit!!)

                        // The empty view is shown only while the list has no rows at all.
                        if (list.size == 0) {
                            requireView().empty.toVisibility()
                        } else {
                            requireView().empty.toGone()
                        }
                    }
                })
            }
            2 -> {
                // Same handling as type 1, against the rent list endpoint.
                execute({ getData(UserService::class.java).getRentList(pageParams.toMap()).io() }, {
                    if (it.isSuccess() && view != null) {
                        if (pageParams.page == 1) {
                            list.clear()
                            list.addAll(it.data)
                            startAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(it.data)
                            startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                        }

                        requireView().smartRefreshLayout.setEnableLoadMore(it.data.size == pageParams.limit!!)

                        if (list.size == 0) {
                            requireView().empty.toVisibility()
                        } else {
                            requireView().empty.toGone()
                        }
                    }
                })
            }
            4 -> {
                // Same handling as type 1, against the new-house list endpoint.
                execute({ getData(UserService::class.java).getNewList(pageParams.toMap()).io() }, {
                    if (it.isSuccess() && view != null) {
                        if (pageParams.page == 1) {
                            list.clear()
                            list.addAll(it.data)
                            startAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(it.data)
                            startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                        }

                        requireView().smartRefreshLayout.setEnableLoadMore(it.data.size == pageParams.limit!!)

                        if (list.size == 0) {
                            requireView().empty.toVisibility()
                        } else {
                            requireView().empty.toGone()
                        }
                    }
                })
            }
            5 -> {
                // Same handling as type 1, against the office list endpoint.
                execute({ getData(UserService::class.java).getOfficeList(pageParams.toMap()).io() }, {
                    if (it.isSuccess() && view != null) {
                        if (pageParams.page == 1) {
                            list.clear()
                            list.addAll(it.data)
                            startAdapter.notifyDataSetChanged()
                        } else {
                            list.addAll(it.data)
                            startAdapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                        }

                        requireView().smartRefreshLayout.setEnableLoadMore(it.data.size == pageParams.limit!!)

                        if (list.size == 0) {
                            requireView().empty.toVisibility()
                        } else {
                            requireView().empty.toGone()
                        }
                    }
                })
            }
        }
    }

}
