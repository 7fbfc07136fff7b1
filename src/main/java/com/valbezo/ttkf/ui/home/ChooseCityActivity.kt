/*
 * Lets the user pick a city from a region list and returns it to the caller as an activity result.
 * start launches it with request code 1000. Tapping an item sets RESULT_OK with the item under the
 * "city" extra, then closes the screen.
 */
package com.valbezo.ttkf.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.valbezo.ttkf.R
import com.valbezo.ttkf.bean.RegionManager
import com.valbezo.ttkf.bean.SelectBean
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_choose_city_layout.*

class ChooseCityActivity : BaseToolbarActivity() {

    companion object {
        /**
         * The context is cast to Activity to start for a result, so any other Context type throws
         * here.
         */
        fun start(context: Context) {
            val intent = Intent(context, ChooseCityActivity::class.java)
            (context as Activity).startActivityForResult(intent, 1000)
        }
    }


    private val regionManager: RegionManager by lazy { RegionManager.alloc(applicationContext) }
    private val regionList : ArrayList<SelectBean>  by lazy { regionManager.region }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("选择城市")
        // This path finishes without setResult, so the caller receives RESULT_CANCELED and no
        // "city" extra.
        titleBuilder.setLeftOnClickListener {
            finish()
        }
    }

    override fun loadData() {

    }


    override fun initViews() {
        regionview.init()
        regionview.show(regionList)
        regionview .onItemClickListener = {
             val intent = Intent()
            intent.putExtra("city",it)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }
    }

    override fun getLayout(): Int {
        return R.layout.ac_choose_city_layout
    }
}
