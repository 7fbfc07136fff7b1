/*
 * Shows the signed-in member's system messages in a paged list with pull-to-refresh and load-more.
 * Both gestures change the page number in the shared request parameters and then call loadData.
 * loadData replaces the list on page 1 and appends on later pages. Tapping an item first reports
 * that message to the server with setMsgAlready, and NoticeDetailsActivity opens only when that
 * call succeeds.
 */
package com.valbezo.ttkf.ui.message

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.SysAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.SysMsgBean
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.bean.request.SysMessageParams
import com.valbezo.ttkf.io
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.MessageService
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.ac_system_msg_layout.*

class SystemMsgActivity : BaseToolbarActivity(), OnRefreshLoadMoreListener {

    // Built on first access from the token and member id that AccountManager holds at that moment.
    // The same object then carries the page number across every request, so refresh, load-more and
    // the error path all change one shared counter.
    private val messageParams by lazy {
        SysMessageParams(
            AccountManager.alloc().token,
            AccountManager.alloc().userInfo.member.id.toString()
        )
    }

    // Backing list for the adapter; each change to it below is followed by a notify call so the
    // RecyclerView redraws.
    val list = arrayListOf<SysMsgBean>()

    private val adapter by lazy { SysAdapter(list) }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("系统消息")
            .setLeftOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    finish()
                }
            })
    }

    override fun initViews() {


        smartRefreshLayout.setOnRefreshLoadMoreListener(this)

        rv_system_msg.layoutManager = LinearLayoutManager(this)
        rv_system_msg.adapter = adapter
        adapter.setOnItemClickList(object : SysAdapter.onItemClickList {
            override fun onItemClick(p: Int) {
                // The tapped message is taken before the request, so the detail screen receives
                // this bean even if the list is reloaded while the call runs.
                var bean = list[p]
                execute({
                    getData(MessageService::class.java).setMsgAlready(
                        messageParams.token,
                        messageParams.memberId,
                        bean.id.toString()
                    ).io()
                }, {
                    if (it.isSuccess) {
                        NoticeDetailsActivity.start(this@SystemMsgActivity, bean)

                    }
                }, true)
            }

        })
    }

    override fun getLayout(): Int {
        return R.layout.ac_system_msg_layout
    }

    override fun loadData() {
        getData(MessageService::class.java)
            .getMemberSystemMsgList(messageParams.toMap())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleSubscriber<BaseModel<List<SysMsgBean>>>() {
                override fun onSuccess(it: BaseModel<List<SysMsgBean>>) {
                    if (it.isSuccess) {
                        // Page 1 discards what is shown, and later pages append. Example: with 10
                        // rows shown and 10 returned, notifyItemRangeInserted(10, 10) announces
                        // only the new rows.
                        if (messageParams.page == 1) {
                            list.clear()
                            list.addAll(it.data)
                            adapter.notifyDataSetChanged()
                        } else {
                            list.addAll(it.data)
                            adapter.notifyItemRangeInserted(list.size - it.data.size, it.data.size)
                        }

                        // Only a full page suggests that more items may follow
                        smartRefreshLayout.setEnableLoadMore(it.data.size == messageParams.limit)
                    }
                }

                override fun onError(t: Throwable) {
                    // A failed load-more page is asked for again by the next load-more.
                    if (messageParams.page > 1) messageParams.page--
                    toastError()
                }

            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The spinner stops at once rather than when the request returns, and the page is raised
        // before loadData so the request asks for the next page.
        refreshLayout.finishLoadMore()
        messageParams.page++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes loadData clear and replace the list instead of appending.
        refreshLayout.finishRefresh()
        messageParams.page = 1
        loadData()

    }

}
