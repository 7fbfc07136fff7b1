/*
 * Builds the adapter for the home news list from the fragment's newsEntries, showing each title in
 * the row's TextView and opening a detail screen with the title and content on click.
 */
package com.valbezo.ttkf.ui.home

import android.content.Intent
import android.widget.TextView

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.NewsBean

internal class HomeFragmentNewsAdapterFactory(private val fragment: HomeFragment) : () -> SimpleAdapter<NewsBean> {
    override fun invoke(): SimpleAdapter<NewsBean> {
        return SimpleAdapter.Builder<NewsBean>()
                .setLayoutId(R.layout.holder_home_news)
                .setDatas(fragment.newsEntries)
                .bindView { holder, item ->
                    (holder.itemView as TextView).text = item.newsTitle
                    // Reset on each bind so the click carries this row's title and content, and
                    // the root view must be a TextView for the cast above.
                    holder.itemView.setOnClickListener {
                        val intent = Intent(fragment.activity!!, NewsDetailsActivity::class.java)
                        intent.putExtra("title", item.newsTitle)
                        intent.putExtra("content", item.newsContent)
                        fragment.startActivity(intent)
                    }
                }.create()
    }
}
