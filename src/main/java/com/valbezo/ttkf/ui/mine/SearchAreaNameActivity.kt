/*
 * A search screen that looks up area names as the user types and returns the tapped result to the
 * screen that opened it. Each text change calls search. An empty query clears the results without
 * a request. A non-empty query goes to HouseService.getAreaName. A successful reply replaces list,
 * refreshes the adapter and toggles the empty label, while a failed reply only shows its message.
 * Tapping a row finishes the screen and returns the item under "area_data" with RESULT_OK.
 */
package com.valbezo.ttkf.ui.mine

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.SearchAreaBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

import kotlinx.android.synthetic.main.ac_search_name_layout.*

class SearchAreaNameActivity : BaseToolbarActivity() {

    // Holds the current results and is handed to the adapter through setDatas. Each search clears
    // and refills it, then notifies the adapter.
    val list: ArrayList<SearchAreaBean> = ArrayList()
    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("小区名称")
            .setLeftOnClickListener {
                finish()
            }
    }

    override fun initViews() {
        rv_area_name.layoutManager = LinearLayoutManager(this)
        // This first access of adapter runs its lazy builder, so list already exists when the
        // builder takes it.
        rv_area_name.adapter = adapter
        ed_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every change, so typing "abc" issues three searches: "a", "ab" and
                // "abc".
                search(s.toString())
            }

        })
    }

    private fun search(str: String) {
        // An empty query skips the request and clears the rows, but leaves tv_empty as it was.
        if (str.isEmpty()) {
            list.clear()
            adapter.notifyDataSetChanged()
            return
        }
        execute({
            getData(HouseService::class.java).getAreaName(str).io()
        }, {
            // On failure the previous results stay on screen and only the message is shown.
            if (it.isSuccess()) {
                list.clear()
                list.addAll(it.data)
                adapter.notifyDataSetChanged()
                // The empty label appears only after a successful reply with zero items.
                if (list.isNotEmpty()) {
                    tv_empty.toGone()
                } else {
                    tv_empty.toVisibility()
                }

            } else {
                toast(it.msg)
            }
        })
    }

    private val adapter: SimpleAdapter<SearchAreaBean> by lazy {
        SimpleAdapter.Builder<SearchAreaBean>()
            .setLayoutId(R.layout.holder_region_layout)
            .setDatas(list)
            .bindView { adapter, holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_data).text = item.estateName
                // Tapping a row returns that row's item, not the query text.
                holder.itemView.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("area_data", item)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            .create()
    }

    override fun getLayout(): Int = R.layout.ac_search_name_layout
    override fun loadData() {

    }

}
