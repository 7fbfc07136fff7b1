/*
 * A settings screen with a two-row list and a logout button. The first row clears the image cache
 * and the second checks for a new version. The list is built lazily by initList when the adapter
 * is first created in initViews. Row clicks dispatch on each item's position constant. Logout
 * sends the stored token to UserService. Only a successful reply clears the local account, posts
 * the login event with an empty payload and closes the screen.
 */
package com.valbezo.ttkf.ui.mine

import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.io
import com.valbezo.ttkf.sendEvent
import com.valbezo.ttkf.checkVersion
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.AccountManager
import com.valbezo.ttkf.bean.ListItemBean
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.GlideCacheUtil
import com.valbezo.ttkf.utils.TitleBuilder

import kotlinx.android.synthetic.main.ac_setting_layout.*

class SettingActivity : BaseToolbarActivity() {

    // Created on first access, which happens when initViews builds the adapter, so the cache size
    // is read at that point.
    val list: ArrayList<ListItemBean> by lazy {
        initList()
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("设置")
            .setLeftOnClickListener { finish() }
    }

    override fun initViews() {
        rv_set.layoutManager = LinearLayoutManager(this)
        rv_set.adapter = adapter
        tv_login_out.setOnClickListener {
            execute({
                getData(UserService::class.java).logOut(AccountManager.alloc().getToken()).io()
            }, {
                // A failed logout reply leaves the local account signed in and the screen open.
                if (it.isSuccess()) {
                    AccountManager.alloc().logout()
                    "BUS_KEY_LOGIN_SUCCESS".sendEvent("")
                    finish()
                }
            }, true)
        }
    }

    private val adapter: SimpleAdapter<ListItemBean> by lazy {
        SimpleAdapter.Builder<ListItemBean>()
            .setDatas(list)
            .setLayoutId(R.layout.holder_list_item_layout)
            .bindView { adapter, holder, item ->
                holder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                holder.itemView.findViewById<EditText>(R.id.tv_dec).setText(item.dec)
                holder.itemView.findViewById<EditText>(R.id.tv_dec).isFocusable = item.isEditor!!
                holder.itemView.setOnClickListener {
                    // Dispatches on the item's own position constant, not on the row's adapter
                    // position.
                    when (item.position) {
                        ListItemBean.QING_LI_HUAN_CUN -> {
                            GlideCacheUtil.getInstance().clearImageAllCache(this)
                            // Uses QING_LI_HUAN_CUN both as the list index and as the
                            // notifyItemChanged position. This updates the right row only while
                            // that constant equals the row's index in initList.
                            val bean = list[ListItemBean.QING_LI_HUAN_CUN]
                            // Reads the size again after clearing so the row shows the new value.
                            val cacheSize = GlideCacheUtil.getInstance().getCacheSize(this)
                            bean.dec = cacheSize
                            adapter.notifyItemChanged(ListItemBean.QING_LI_HUAN_CUN)
                            toast("已清理")
                        }
                        ListItemBean.BAN_BEN_GENG_XIN -> {
                            checkVersion()
                        }
                    }
                }
            }
            .create()
    }

    // The order of the add calls sets the row indices: the cache row comes first and the version
    // row second, with an empty description.
    private fun initList(): ArrayList<ListItemBean> {
        val result = ArrayList<ListItemBean>()
        // Read once here, and refreshed later only by the clear-cache click.
        val cacheSize = GlideCacheUtil.getInstance().getCacheSize(this)
        result.add(ListItemBean("清理缓存", cacheSize, ListItemBean.QING_LI_HUAN_CUN))
        result.add(ListItemBean("版本更新", "", ListItemBean.BAN_BEN_GENG_XIN))
        return result

    }

    override fun getLayout(): Int = R.layout.ac_setting_layout
    override fun loadData() {

    }

}
