/*
 * Collects a home's details for a valuation request and sends them. initViews fills the shared
 * list with eight rows from initList and binds them through a SimpleAdapter. Typed text,
 * orientation picks and the estate chosen on the search screen are all written back into each
 * row's dec field. onActivityResult also puts estateId and estateName straight into dataMap.
 * Tapping the valuation button checks every row, copies the filled ones into dataMap, and sends
 * the request only when dataMap holds nine entries; a successful reply opens
 * ValuationResultActivity.
 */
package com.valbezo.ttkf.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher

import androidx.recyclerview.widget.LinearLayoutManager

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.ListItemBean
import com.valbezo.ttkf.bean.SearchAreaBean
import com.valbezo.ttkf.network.api.HouseService
import com.valbezo.ttkf.toGone
import com.valbezo.ttkf.toInvisible
import com.valbezo.ttkf.toVisibility
import com.valbezo.ttkf.io
import com.valbezo.ttkf.loadRadiusImage
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.ui.mine.SearchAreaNameActivity
import com.valbezo.ttkf.utils.TitleBuilder
import com.valbezo.ttkf.widget.pickerview.OnItemSelectedListener
import com.valbezo.ttkf.widget.pickerview.SingleItemPickerView

import kotlinx.android.synthetic.main.ac_valuation_layout.*

/**
 * 描述：估价
 */
class ValuationActivity : BaseToolbarActivity() {

    private var currSearchAreaBean: SearchAreaBean? = null
    // Rows shown by the adapter, which holds this same list; their dec fields are the form state
    // that the valuation button reads.
    private val list = arrayListOf<ListItemBean>()
    private val mSingleItemPickerView : SingleItemPickerView by lazy { SingleItemPickerView() }
    // Request body keyed by each row's requestKey, plus estateId and estateName; it is kept across
    // taps, so entries persist until validation removes them.
    private val dataMap = hashMapOf<String,Any>()

    private val adapter: SimpleAdapter<ListItemBean> by lazy {
        SimpleAdapter.Builder<ListItemBean>()
                .setDatas(list)
                .setLayoutId(R.layout.holder_list_item_layout)
                .bindView { adapter, viewholder, item, pos ->
                    viewholder.itemView.findViewById<TextView>(R.id.tv_title).text = item.title
                    // Only rows marked as editable take touch focus; the rest respond only to row
                    // clicks. The !! throws if isEditor is null.
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).isFocusableInTouchMode = item.isEditor!!
                    // Rooms, halls, bathrooms, floor and total floors get a numeric keyboard.
                    if (pos==2||pos==3||pos==4||pos==6||pos==7){
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).inputType=InputType.TYPE_CLASS_NUMBER
                    }
                    // A reused or rebound row first drops the watcher it was given for the row it
                    // showed before, so each field writes only into its own row.
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).removeTextChangedListener(viewholder.itemView.findViewById<EditText>(R.id.tv_dec).tag as TextWatcher?)
                    // The watcher captures pos from this bind, so typing updates list[pos].dec.
                    // The tag keeps it so the next bind can remove it.
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).tag = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // Clearing the field stores "", which validation treats as unfilled.
                            list[pos].dec = s.toString()
                        }

                    }
                    // Because it is added before the setText below, setText on a non-editable row
                    // also fires it, writing the same value back into dec.
                    viewholder.itemView.findViewById<EditText>(R.id.tv_dec).addTextChangedListener(viewholder.itemView.findViewById<EditText>(R.id.tv_dec).tag as TextWatcher)

                    // Editable rows show the placeholder only as a hint, so dec keeps the
                    // placeholder text until the user types; validation relies on this to spot
                    // untouched rows.
                    if (item.isEditor!!) {
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).hint = item.dec
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_arrow).toInvisible()
                    } else {
                        // Non-editable rows show dec as real text: the placeholder until an estate
                        // or orientation is chosen.
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).setText(item.dec)
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_arrow).toVisibility()
                    }

                    if (item.isImage!!) {
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_data).toVisibility()
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).toGone()
                        // path must be non-null for image rows.
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_data)
                                .loadRadiusImage(item.path!!, 90f)
                    } else {
                        viewholder.itemView.findViewById<ImageView>(R.id.iv_data).toGone()
                        viewholder.itemView.findViewById<EditText>(R.id.tv_dec).toVisibility()
                    }
                    // Actions depend on item.position; only 0 and 5 have one, and all other rows
                    // ignore clicks.
                    viewholder.itemView.setOnClickListener {
                        when (item.position) {
                            0 -> {
                                // The chosen estate comes back through onActivityResult.
                                startActivityForResult(Intent(this@ValuationActivity, SearchAreaNameActivity::class.java), REQUEST_CODE)
                            }
                            5 -> {
                                val strarray = arrayOf("朝东", "朝南", "朝西", "朝北", "东南", "西南", "东北", "西北", "南北", "东西")
                                // The listener is replaced on each click, so the shared picker
                                // always writes into the row that opened it.
                                mSingleItemPickerView.setOnItemClickListener(object : OnItemSelectedListener() {
                                    override fun onSelected(item: String, index: Int) {
                                        list[pos].dec=item
                                        // Rebinding runs setText, which shows the chosen
                                        // orientation.
                                        adapter.notifyItemChanged(pos)
                                    }
                                })
                                mSingleItemPickerView.showPicker(strarray, "", "", " ", "取消", true)
                            }
                        }
                    }

                }
                .create()
    }

    companion object {
        const val REQUEST_CODE = 1000;
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setLeftOnClickListener(View.OnClickListener {
            finish()
        })
        titleBuilder.setTitleText("估价")
    }

    override fun getLayout(): Int = R.layout.ac_valuation_layout

    override fun initViews() {
        // The picker needs this activity before any row click can show it.
        mSingleItemPickerView.init(this@ValuationActivity)
        // The list is filled before the adapter is attached, so the first layout shows all eight
        // rows.
        list.addAll(initList())
        rv_valuation.layoutManager = LinearLayoutManager(this)
        rv_valuation.adapter = adapter

        tv_valuation.setOnClickListener {
            for (item in list) {
                // A row whose dec is empty (typed, then cleared) or still equals its placeholder
                // from initList counts as unfilled: it is not copied into dataMap, and a value an
                // earlier tap copied there is dropped.
                if(item.dec.isEmpty()||item.dec=="请输入"||item.dec=="请输入大于0的数字"||item.dec=="请选择"){
                    toast("请完善房屋信息")
                    // requestKey must be non-null here.
                    dataMap.remove(item.requestKey!!)
                }else{
                    // estateName is skipped because onActivityResult has already stored the chosen
                    // estate's name.
                    if (item.requestKey!="estateName"){
                        dataMap.put(item.requestKey!!,item.dec)
                    }
                }
            }
            // Nine entries means seven rows other than estateName, plus estateName and estateId;
            // for example, if only the floor row is empty, the map holds eight entries and nothing
            // is sent.
            if (dataMap.size==9){
                execute({
                    getData(HouseService::class.java).estimate(dataMap).io()
                },{
                    if (it.isSuccess){
                        // The cast holds because a size of nine requires estateName to be present.
                        // A reply that is not a success leads to no action here.
                        ValuationResultActivity.start(this@ValuationActivity,dataMap["estateName"] as String,it.data)
                    }
                },true)
            }
        }

    }

    override fun loadData() {
    }

    // Rows are added in index order 0 to 7, matching the pos checks in the adapter; the last
    // argument is the key used in dataMap.
    private fun initList(): ArrayList<ListItemBean> {
        val list = arrayListOf<ListItemBean>()
        list.add(ListItemBean("小区名称", "请输入", 0, false,"",false,"estateName"))
        list.add(ListItemBean("面积", "请输入大于0的数字", 1, false,"",true,"floorShape"))
        list.add(ListItemBean("几房", "请输入", 2, false,"",true,"room"))
        list.add(ListItemBean("几厅", "请输入", 3, false,"",true,"hall"))
        list.add(ListItemBean("几卫", "请输入", 4, false,"",true,"wei"))
        // Filled only from the orientation picker; "请选择" stays until a choice is made.
        list.add(ListItemBean("朝向", "请选择", 5, false,"",false,"houseOrientation"))
        list.add(ListItemBean("楼层", "请输入", 6, false,"",true,"louceng"))
        list.add(ListItemBean("总楼层", "请输入", 7, false,"",true,"zonglouceng"))

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The cast throws if the extra is missing or has another type.
            currSearchAreaBean = data.getSerializableExtra("area_data") as SearchAreaBean
            list[0].dec = currSearchAreaBean!!.estateName
            adapter.notifyItemChanged(0)
            // No row uses the estateId key, so validation never removes it once it is set.
            dataMap.put("estateId",currSearchAreaBean!!.id)
            dataMap.put("estateName",currSearchAreaBean!!.estateName)
        }

    }

}
