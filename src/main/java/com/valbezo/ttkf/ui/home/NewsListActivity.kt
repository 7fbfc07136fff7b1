/*
 * Shows a paged news list in a RecyclerView inside a pull-to-refresh layout, fetching each page
 * from NewsService with the shared params. Refresh resets the page to 1 and replaces the list,
 * while load-more advances the page and appends to it. After each successful response, load-more
 * stays enabled only if the page came back full. Tapping a row opens NewsDetailsActivity with that
 * item's title and content.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewsBean
import com.valbezo.ttkf.bean.PageParams
import com.valbezo.ttkf.bean.base.BaseModel
import com.valbezo.ttkf.network.SingleSubscriber
import com.valbezo.ttkf.network.api.NewsService
import com.valbezo.ttkf.toMap
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.ac_news_layout.*

class NewsListActivity : BaseToolbarActivity(), OnRefreshLoadMoreListener {
    // Holds page and limit; its map is the request sent by loadData, and both refresh paths change
    // page before calling it.
    private val params by lazy {
        PageParams()
    }
    val newsEntries = ArrayList<NewsBean>()

    // The adapter is built on newsEntries itself, so rows update only when that list is changed
    // and a notify call follows.
    private val newsAdapter by lazy {
        SimpleAdapter.Builder<NewsBean>()
                .setLayoutId(R.layout.holder_system_msg_layout)
                .setDatas(newsEntries)
                .bindView { holder, item ->
                    holder.itemView.findViewById<TextView>(R.id.tv_msg_title).text = item.newsTitle
                    holder.itemView.findViewById<TextView>(R.id.tv_time).text = item.createTime
                    holder.itemView.findViewById<TextView>(R.id.tv_content).text = item.newsContent
                    holder.itemView.setOnClickListener {
                        // The detail screen receives only the title and content strings, under the
                        // keys "title" and "content".
                        var intent = Intent(this@NewsListActivity,NewsDetailsActivity::class.java)
                        intent.putExtra("title",item.newsTitle)
                        intent.putExtra("content",item.newsContent)
                        startActivity(intent)
                    }
                }
                .create()
    }


    override fun initViews() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        rv_news.layoutManager = LinearLayoutManager(this)
        rv_news.adapter = newsAdapter
    }

    override fun loadData() {
        getData(NewsService::class.java).getNewsList(params.toMap())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleSubscriber<BaseModel<List<NewsBean>>>() {
                    override fun onSuccess(t: BaseModel<List<NewsBean>>) {
                        if (t.isSuccess) {
                            // Page 1 means a first load or a refresh, so the old rows are
                            // replaced; any later page is appended.
                            if (params.page == 1) {
                                newsEntries.clear()
                                newsEntries.addAll(t.data)
                                newsAdapter.notifyDataSetChanged()
                            } else {
                                newsEntries.addAll(t.data)
                                // The insert starts at the new size minus the added count; for
                                // example, 20 rows plus 10 new ones gives start 20 and count 10.
                                newsAdapter.notifyItemRangeInserted(newsEntries.size - t.data.size, t.data.size)
                            }
                            // A short page is taken as the last one; for example, a limit of 10
                            // with 7 items disables load-more. The !! requires limit to be
                            // non-null.
                            smartRefreshLayout.isEnableLoadMore = (t.data.size == params.limit!!)
                        }
                    }

                    override fun onError(t: Throwable) {
                        toastError()
                        // The failed page is asked for again by the next load-more.
                        if (params.page!! > 1) params.page = params.page!! - 1
                    }
                })
    }

    override fun getLayout(): Int {
        return R.layout.ac_news_layout
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("天天百科")
                .setLeftOnClickListener {
                    finish()
                }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The load-more indicator is stopped at once, not when the response arrives.
        refreshLayout.finishLoadMore()
        // The page is advanced before loadData, which sends the current params; a failure steps it
        // back.
        params.page = params.page!! + 1
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshLayout.finishRefresh()
        // Going back to page 1 makes the success branch clear and replace the list.
        params.page = 1
        loadData()
    }
}
