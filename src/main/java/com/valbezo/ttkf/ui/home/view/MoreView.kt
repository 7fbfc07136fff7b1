/*
 * Shows a filter panel of titled option groups, each group laid out as a grid of selectable tags,
 * with confirm and reset buttons. The outer list holds one row per group, and each row builds its
 * own inner grid adapter over that group's options. Tapping a tag, pressing reset and calling
 * setData all change the shared list in place and then refresh a list. init() must run after
 * construction: it sets the column count, wires both buttons and loads the default groups.
 */
package com.valbezo.ttkf.ui.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.base.SimpleAdapter
import com.valbezo.ttkf.bean.MoreBean
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.dp2px
import com.valbezo.ttkf.getScreenWidth

class MoreView constructor(context: Context, attr: AttributeSet? = null) :
    FrameLayout(context, attr) {

    /**
     * Receives the live list on confirm, not a snapshot, so later taps or resets also change what
     * the listener holds.
     */
    var onConfirmClickListener:((ArrayList<MoreBean>)->Unit)? = null
    /**
     * Nullable, but both grid bindings force-unwrap it, so setting it to null makes binding throw;
     * init() overwrites the default.
     */
    var childSpanCount:Int? = 4

    /**
     * Handed to the adapter builder and refilled in place by init() and setData(), so the object
     * itself is never replaced.
     */
    val list = ArrayList<MoreBean>()

    /**
     * Lazy, so it is built the first time init() or setData() touches it; childSpanCount is read
     * at bind time rather than at build time.
     */
    private val adapter: SimpleAdapter<MoreBean> by lazy {
        SimpleAdapter.Builder<MoreBean>()
            .setLayoutId(R.layout.view_more_child_layout)
            .setDatas(list)
            .bindView { _, vh, group ->

                vh.itemView.findViewById<TextView>(R.id.tv_title)
                    .apply {
                        text = group.title
                    }
                vh.itemView.findViewById<RecyclerView>(R.id.rv_tag).apply {
                    // A new grid layout manager and inner adapter are created each time a group
                    // row binds.
                    layoutManager = GridLayoutManager(context, childSpanCount!!, RecyclerView.VERTICAL, false)
                    adapter = SimpleAdapter.Builder<SelectBean>()
                        .setLayoutId(R.layout.view_more_child_tag_layout)
                        .setDatas(group.data)
                        .bindView { tagAdapter, vh, option ->
                            vh.itemView.findViewById<TextView>(R.id.tv_tag)
                                .apply {
                                    // Fits the columns to the screen, assuming about 15dp of
                                    // spacing per column; with a 1080-pixel screen, 15dp equal to
                                    // 45 pixels and 4 columns, the width is (1080 − 180) / 4 =
                                    // 225.
                                    layoutParams.width = (getScreenWidth() - 15f.dp2px() * childSpanCount!!) / childSpanCount!!
                                    // Throws if an option's select flag is null.
                                    isSelected = option.select!!
                                    text = option.data
                                    // Single choice within a group: only the tapped tag stays selected
                                    setOnClickListener {
                                        group.data.forEach {
                                            // Matches on the label, so if two options in a group
                                            // share a label, both end up selected.
                                            it.select = (it.data == text)
                                        }
                                        tagAdapter.notifyDataSetChanged()
                                    }
                                }
                        }
                        .create()
                }
            }
            .create()
    }

    /**
     * Builds seven groups whose options all start unselected; the third constructor argument is
     * kept apart from the shown label.
     */
    private fun initData():ArrayList<MoreBean>{
        val mList = ArrayList<MoreBean>()
        val spaceList = ArrayList<SelectBean>()
        spaceList.add(SelectBean("50m²以下",false,"0-50"))
        spaceList.add(SelectBean("50-70m²",false,"50-70"))
        spaceList.add(SelectBean("70-90m²",false,"70-90"))
        spaceList.add(SelectBean("90-110m²",false,"90-110"))
        spaceList.add(SelectBean("110-140m²",false,"110-140"))
        spaceList.add(SelectBean("140-170m²",false,"140-170"))
        spaceList.add(SelectBean("170-200m²",false,"170-200"))
        spaceList.add(SelectBean("200m²以上",false,"200-99999"))
        mList.add(MoreBean("建筑面积", spaceList))

        val directionList = ArrayList<SelectBean>()
        directionList.add(SelectBean("朝东",false,"朝东"))
        directionList.add(SelectBean("朝南",false,"朝南"))
        directionList.add(SelectBean("朝西",false,"朝西"))
        directionList.add(SelectBean("朝北",false,"朝北"))
        directionList.add(SelectBean("东南",false,"东南"))
        directionList.add(SelectBean("西南",false,"西南"))
        directionList.add(SelectBean("东北",false,"东北"))
        directionList.add(SelectBean("西北",false,"西北"))
        directionList.add(SelectBean("南北",false,"南北"))
        directionList.add(SelectBean("东西",false,"东西"))
        mList.add(MoreBean("朝向", directionList))

        val specList = ArrayList<SelectBean>()
        specList.add(SelectBean("必看好房",false,"必看好房"))
        specList.add(SelectBean("满五年",false,"满五年"))
        specList.add(SelectBean("满两年",false,"满两年"))
        specList.add(SelectBean("VR房源",false,"VR房源"))
        specList.add(SelectBean("随时看房",false,"随时看房"))
        mList.add(MoreBean("房源特色", specList))

        val yearList = ArrayList<SelectBean>()
        yearList.add(SelectBean("5年以内",false,"0-5"))
        yearList.add(SelectBean("10年以内",false,"0-10"))
        yearList.add(SelectBean("15年以内",false,"0-15"))
        yearList.add(SelectBean("20年以内",false,"0-20"))
        yearList.add(SelectBean("20年以上",false,"20-99999"))
        mList.add(MoreBean("楼龄", yearList))

        val floorList = ArrayList<SelectBean>()
        floorList.add(SelectBean("低楼层",false,"0"))
        floorList.add(SelectBean("中楼层",false,"1"))
        floorList.add(SelectBean("高楼层",false,"2"))
        mList.add(MoreBean("楼层", floorList))

        val decorateList = ArrayList<SelectBean>()
        decorateList.add(SelectBean("精装修",false,"0"))
        decorateList.add(SelectBean("普通装修",false,"1"))
        decorateList.add(SelectBean("毛胚房",false,"2"))
        mList.add(MoreBean("装修", decorateList))

        val elevatorList = ArrayList<SelectBean>()
        elevatorList.add(SelectBean("有电梯",false,"1"))
        elevatorList.add(SelectBean("无电梯",false,"0"))
        mList.add(MoreBean("电梯", elevatorList))
        return mList
    }

    init {
        // Inflates the layout into this frame, which lets init() find its child views by id.
        View.inflate(context, R.layout.view_more_layout, this)
    }

    /**
     * Calling setData() before this is undone, because this replaces the list with the default
     * groups; call setData() afterwards instead.
     */
    fun init(childSpanCount:Int = 4) {
        this.childSpanCount = childSpanCount
        findViewById<RecyclerView>(R.id.rv_more).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MoreView.adapter
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            onConfirmClickListener?.invoke(list)
        }
        findViewById<TextView>(R.id.tv_reset).setOnClickListener {
            // Clears every flag in place and keeps all groups and options.
            list.forEach {bean ->
                bean.data.forEach {
                    it.select = false
                }
            }
            adapter.notifyDataSetChanged()
        }
        list.clear()
        list.addAll(initData())
        adapter.notifyDataSetChanged()
    }

    /**
     * The given beans' option flags are later changed in place by taps and by reset.
     */
    fun setData(beans: ArrayList<MoreBean>){
        list.clear()
        list.addAll(beans)
        adapter.notifyDataSetChanged()
    }
}
