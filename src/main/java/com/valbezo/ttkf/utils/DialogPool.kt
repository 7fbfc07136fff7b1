/*
 * Builds ready-made CommonDialog instances for screens that hold only a Context. The dialogs are
 * an app-update prompt that drives AndroidDownloadManager, two message dialogs, and a bottom sheet
 * that lists the houses of a map estate. Each builder inflates its own layout, applies the centre
 * or bottom style, fills the texts, wires the click listeners and returns the dialog to the
 * caller. No state is shared between calls except the context, so each call yields an independent
 * dialog.
 */
package com.valbezo.ttkf.utils

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.tools.ToastUtil
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.add
import com.valbezo.ttkf.bean.AMapHouseBean
import com.valbezo.ttkf.bean.HouseBean
import com.valbezo.ttkf.bean.RentHouseBean
import com.valbezo.ttkf.bean.VersionV0
import com.valbezo.ttkf.bean.base.BaseHouseBean
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.setBottomDialogStyle
import com.valbezo.ttkf.setCenterDialogStyle
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.ui.home.AreaDetailsActivity
import com.valbezo.ttkf.ui.home.HouseDetailsActivity
import com.valbezo.ttkf.ui.home.RentHouseDetailsActivity
import com.valbezo.ttkf.widget.CommonDialog
import java.io.File
import java.io.Serializable
import kotlin.system.exitProcess

/**
 * The context is used for inflating, toasts, starting the area details screen and installing the
 * downloaded APK, so it must stay valid while a returned dialog is alive.
 */
class DialogPool(val context: Context) {

    /**
     * Fills the update dialog from versionV0. The update button moves through three states: it
     * starts a download, then shows progress, and then becomes an install button once the download
     * succeeds.
     */
    fun showUpdateDialog(versionV0: VersionV0): CommonDialog {
        val dialog =
            CommonDialog(context, LayoutInflater.from(context).inflate(R.layout.dialog_up_date_layout, null), false, false)
        dialog.setCenterDialogStyle()
        dialog.view.findViewById<TextView>(R.id.tv_update_content).apply {
            text = versionV0.content
        }

        // A forced update leaves no choice but to quit the app
        dialog.view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // A forceFlag of exactly "1" counts as forced. Any other value, including null, lets
            // the user simply close the dialog.
            if (versionV0.forceFlag == "1") {
                exitProcess(0)
            } else {
                dialog.closed()
            }
        }

        dialog.view.findViewById<TextView>(R.id.tv_cancel_now).setOnClickListener {
            if (versionV0.forceFlag == "1") {
                exitProcess(0)
            } else {
                dialog.closed()
            }
        }

        dialog.view.findViewById<TextView>(R.id.tv_version).apply {
            // The label is built from the prefix "V" and versionV0.version through the add
            // extension.
            text = "V".add(versionV0.version)
        }

        dialog.view.findViewById<TextView>(R.id.tv_update_now).apply {
            setOnClickListener {
                var manager = AndroidDownloadManager.newInstance()
                // If a download is already running, a second tap only shows a toast and returns.
                // This keeps one update from being fetched twice at the same time.
                if (manager.isDownLoad) {
                    ToastUtil.show(this@DialogPool.context, R.string.downloading)
                    return@setOnClickListener
                }
                AndroidDownloadManager.newInstance()
                    .download(versionV0.downUrl, versionV0.remark, object : AndroidDownloadManagerListener {
                        // per is the progress value handed over by the manager, so a value of 45
                        // shows 45 inside the progress label.
                        override fun onChange(per: Int) {
                            if (dialog.view.findViewById<TextView>(R.id.tv_update_now) != null) {
                                dialog.view.findViewById<TextView>(R.id.tv_update_now).text = "更新中($per%)"
                            }
                        }

                        override fun onSuccess() {
                            if (dialog.view.findViewById<TextView>(R.id.tv_update_now) != null) {
                                dialog.view.findViewById<TextView>(R.id.tv_update_now).apply {
                                    text = "立即安装"
                                    // The click listener is replaced here, so after success a tap
                                    // installs the APK instead of downloading it again. The
                                    // install path is rebuilt from AndroidDownloadManager.path and
                                    // getFileName(downUrl), so it must name the same file that the
                                    // download wrote.
                                    setOnClickListener {
                                        AndroidDownloadManager.installApk(
                                            this@DialogPool.context,
                                            File(AndroidDownloadManager.path, AndroidDownloadManager.getFileName(versionV0.downUrl)).path
                                        )
                                    }
                                }
                            }
                        }

                        override fun onFailed() {
                            if (dialog.view.findViewById<TextView>(R.id.tv_update_now) != null) {
                                // Only the label changes here. The original download listener
                                // stays in place, so tapping again starts a new download.
                                dialog.view.findViewById<TextView>(R.id.tv_update_now).text = "重新下载"
                            }
                        }
                    })
            }

        }
        return dialog
    }

    /**
     * Builds a one-button message dialog. The default text is used when the caller passes none.
     */
    fun simpleCenterDialog(text: String = "推荐信息提交成功!我们将在3个工作日内进行审核！", action: (() -> Unit)? = null): CommonDialog {
        var dialog = CommonDialog(
            context,
            LayoutInflater.from(context).inflate(R.layout.dialog_recomm_finish_layout, null),
            false,
            false
        )

        dialog.view.findViewById<TextView>(R.id.tv_content).apply {
            this.text = text
        }
        dialog.setCenterDialogStyle()
        dialog.view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // The action runs before the dialog closes, and it runs only when the close icon is
            // tapped.
            action?.invoke()
            dialog.closed()
        }
        return dialog
    }

    /**
     * Builds a confirm dialog. Only tv_confirm runs the action; the close icon and the cancel
     * button just dismiss the dialog.
     */
    fun simpleCenterTipsDialog(text: String = "推荐信息提交成功!我们将在3个工作日内进行审核！", action: (() -> Unit)? = null): CommonDialog {
        var dialog = CommonDialog(
            context,
            LayoutInflater.from(context).inflate(R.layout.dialog_confrim_tips_layout, null),
            false,
            false
        )

        dialog.view.findViewById<TextView>(R.id.tv_tips_content).apply {
            this.text = text
        }
        dialog.setCenterDialogStyle()
        dialog.view.findViewById<ImageView>(R.id.iv_tips_close).setOnClickListener {
            dialog.closed()
        }
        dialog.view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            action?.invoke()
            dialog.closed()
        }
        dialog.view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.closed()
        }
        return dialog
    }

    /**
     * Unlike the centre dialogs, this one passes true for both CommonDialog flags and uses the
     * bottom style. The list shows houseBeans, and the header is filled from estate.
     */
    fun showFindHouseDialog(type: Int, estate: AMapHouseBean, houseBeans: List<BaseHouseBean>): CommonDialog {
        val dialog = CommonDialog(
            context,
            LayoutInflater.from(context).inflate(R.layout.dialog_amap_find_house_layout, null),
            true,
            true
        )
        dialog.setBottomDialogStyle()
        dialog.view.findViewById<RecyclerView>(R.id.rv_house).apply {
            layoutManager = LinearLayoutManager(this@DialogPool.context)
            adapter = getAdapter(houseBeans)
        }
        dialog.view.findViewById<TextView>(R.id.tv_area_name).apply {
            text = estate.estateName
        }

        dialog.view.findViewById<TextView>(R.id.tv_unit_price).apply {
            // type 1 shows the estate's unitPrice between two fixed words. Any other type shows
            // the size of houseBeans instead, so three beans give a count of 3.
            text = when (type) {
                1 -> "均价".add(estate.unitPrice).add("元")
                else -> "在租".add(houseBeans.size).add("套")
            }
        }

        dialog.view.findViewById<RelativeLayout>(R.id.rl_open_area).setOnClickListener {
            // Tapping the header opens the estate's area details, keyed by estate.estateId.
            AreaDetailsActivity.start(context, estate.estateId)
        }
        return dialog
    }

    /**
     * Builds one adapter for mixed house beans. It branches on the runtime subtype: HouseBean rows
     * show sale price and unit price and open HouseDetailsActivity, while RentHouseBean rows show
     * monthly rent and open RentHouseDetailsActivity. Items of any other subtype are left unbound.
     */
    private fun getAdapter(entries: List<BaseHouseBean>): SimpleAdapter<BaseHouseBean> {
        return SimpleAdapter.Builder<BaseHouseBean>()
            .setLayoutId(R.layout.holder_home_like)
            .setDatas(entries)
            .bindView { holder, item ->
                if (item is HouseBean) {
                    var list = ArrayList<String>()
                    // lables is split on commas into one tag per piece, so "a,b" gives two tags.
                    // An empty string still yields one empty tag.
                    for (s in item.lables.split(",")) {
                        list.add(s)
                    }
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.tv_title).apply {
                            text = item.houseTitle
                        }
                        findViewById<TextView>(R.id.tv_money).apply {
                            text = item.salePrice.toString().add("万")
                        }
                        findViewById<TextView>(R.id.tv_unit).apply {
                            text = item.unitPrice.toString().add("元/㎡")
                        }
                        findViewById<TextView>(R.id.tv_dec).apply {
                            // room, hall and wei must be integer types to match %d, or format
                            // throws. floorArea and houseOrientation go into %s. For example, 3,
                            // 2, 1, 89 and an orientation X give 3室2厅1卫·89㎡·X.
                            text = "%d室%d厅%d卫·%s㎡·%s".format(
                                item.room, item.hall, item.wei,
                                item.floorArea, item.houseOrientation
                            )
                        }
                        findViewById<ImageView>(R.id.iv_data).loadRadiusImage(item.indoorMainImg)
                        // The status icon picks the VR image when isVr is set and the play image
                        // otherwise. The next line forces it visible in both cases.
                        if (item.isVr) findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_vr)
                        else findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_play)
                        findViewById<ImageView>(R.id.iv_status).toVisibility()
                        findViewById<View>(R.id.view_style).toVisibility()
                        findViewById<RecyclerView>(R.id.rv_tag).apply {
                            layoutManager =
                                LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                            // A nested horizontal adapter is built for every bind. Inside its
                            // bindView, holder and item shadow the outer ones, and item is the tag
                            // string.
                            adapter = SimpleAdapter.Builder<String>()
                                .setLayoutId(R.layout.holder_home_tag)
                                .setDatas(list)
                                .bindView { holder, item ->
                                    holder.itemView.findViewById<TextView>(R.id.tv_tag).apply {
                                        text = item
                                    }
                                }
                                .create()
                        }
                        setOnClickListener {
                            var intent = Intent(holder.itemView.context, HouseDetailsActivity::class.java)
                            // The bean is passed whole under the key "data". The cast throws
                            // ClassCastException if the bean does not implement Serializable.
                            intent.putExtra("data", item as Serializable)
                            holder.itemView.context.startActivity(intent)
                        }
                    }
                }
                else if (item is RentHouseBean) {
                    var list = ArrayList<String>()
                    for (s in item.lables.split(",")) {
                        list.add(s)
                    }
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.tv_title).apply {
                            text = item.houseTitle
                        }
                        findViewById<TextView>(R.id.tv_money).apply {
                            text = item.rentPrice.toString().add("元/月")
                        }
                        findViewById<TextView>(R.id.tv_unit).apply {
                            // Rentals have no unit price, so the unit view is hidden in this
                            // branch.
                            toGone()
                        }
                        findViewById<TextView>(R.id.tv_dec).apply {
                            text = "%d室%d厅%d卫·%s㎡·%s".format(
                                item.room, item.hall, item.wei,
                                item.floorArea, item.houseOrientation
                            )
                        }
                        findViewById<ImageView>(R.id.iv_data).loadRadiusImage(item.indoorMainImg)
                        if (item.isVr) findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_vr)
                        else findViewById<ImageView>(R.id.iv_status).setImageResource(R.mipmap.ic_play)
                        findViewById<ImageView>(R.id.iv_status).toVisibility()
                        findViewById<View>(R.id.view_style).toVisibility()
                        findViewById<RecyclerView>(R.id.rv_tag).apply {
                            layoutManager =
                                LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
                            adapter = SimpleAdapter.Builder<String>()
                                .setLayoutId(R.layout.holder_home_tag)
                                .setDatas(list)
                                .bindView { holder, item ->
                                    holder.itemView.findViewById<TextView>(R.id.tv_tag).apply {
                                        text = item
                                    }
                                }
                                .create()
                        }
                        setOnClickListener {
                            var intent = Intent(holder.itemView.context, RentHouseDetailsActivity::class.java)
                            // The rental bean goes under the same "data" key, but to
                            // RentHouseDetailsActivity, so that screen must read the extra as the
                            // same type.
                            intent.putExtra("data", item as Serializable)
                            holder.itemView.context.startActivity(intent)
                        }
                    }
                }
            }.create()
    }
}
