/*
 * Hosts two fragments in a ViewPager that is linked to a tab bar. loadData fills the title and
 * fragment lists, then attaches the lazily created adapter and links the tabs. An OK result from a
 * screen started from this one carries a "city" extra, which is passed to whichever fragment is
 * visible.
 */
package com.valbezo.ttkf.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment

import com.valbezo.ttkf.R
import com.valbezo.ttkf.adapter.PagerAdapter
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

import kotlinx.android.synthetic.main.ac_helper_house_layout.*

/*
*帮我找房
* */
class HelperHouseActivity : BaseToolbarActivity() {

    override fun initViews() {
    }

    private val mTab = ArrayList<String>()
    private val fragments = arrayListOf<Fragment>()
    private val adapter by lazy {
        PagerAdapter(supportFragmentManager, mTab, fragments)
    }

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("帮你找房")
        titleBuilder.setLeftOnClickListener {
            finish()
        }
    }

    override fun loadData() {

        mTab.add("新房")
        mTab.add("二手房")
        // setupWithViewPager below builds the tabs again from the adapter, so these two manually
        // added tabs do not stay.
        tb_tab.addTab(tb_tab.newTab().setText("推荐房源"))
        tb_tab.addTab(tb_tab.newTab().setText("推荐客户"))
        fragments.add(HelperNewHouseFragment())
        fragments.add(HelperSendHouseFragment())
        // The adapter is created here on first access, so mTab and fragments must already be
        // filled.
        find_viewPager.adapter = adapter
        tb_tab.setupWithViewPager(find_viewPager)
    }

    override fun getLayout(): Int = R.layout.ac_helper_house_layout

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, HelperHouseActivity::class.java))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The page the user is currently on decides which fragment gets the result.
            val fragment =
                adapter.getItem(find_viewPager.currentItem)
            if (fragment is HelperNewHouseFragment) {
                // An OK result must carry a "city" extra, because a missing intent or extra throws
                // here.
                fragment.setRegionData(data!!.getStringExtra("city")!!)
            } else if (fragment is HelperSendHouseFragment) {
                fragment.setRegionData(data!!.getStringExtra("city")!!)
            }
        }
    }
}
