/*
 * Static about screen whose back action closes the activity, whose layout is ac_about_we, and
 * whose view setup and data loading do nothing.
 */
package com.valbezo.ttkf.ui.mine

import android.view.View
import com.valbezo.ttkf.R
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder

class AboutWe:BaseToolbarActivity() {
    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText("关于我们")
            .setLeftOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    finish()
                }
            })
    }
    override fun getLayout(): Int {
        return R.layout.ac_about_we
    }

    override fun initViews() {

    }
    override fun loadData() {
        
    }
}
