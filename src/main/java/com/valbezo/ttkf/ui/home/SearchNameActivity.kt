/*
 * Asks the user for a search text and hands it back to whoever set onCallback, then closes. Empty
 * input only shows a toast and keeps the screen open.
 */
package com.valbezo.ttkf.ui.home

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.valbezo.ttkf.R
import com.valbezo.ttkf.getTextString
import com.valbezo.ttkf.hideSoftInput
import com.valbezo.ttkf.ui.base.BaseActivity

class SearchNameActivity : BaseActivity() {

    override fun initViews() {
        findViewById<EditText>(R.id.ed_search).hint = "请输入你要查询的内容"
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            if (findViewById<EditText>(R.id.ed_search).getTextString().isNullOrEmpty()){
                toast("搜索内容不能为空")
            }else{
                // If no callback was set, the text is dropped and the screen still closes.
                onCallback?.let {
                    it(findViewById<EditText>(R.id.ed_search).getTextString())
                }
                finish()

            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<EditText>(R.id.ed_search).hideSoftInput()
    }

    override fun loadData() {
    }

    override fun getLayout(): Int {
        return R.layout.ac_search_by_name_layout
    }

    companion object {
        /**
         * Held in the companion, so a caller sets it before calling start; this class only reads
         * it and never resets it, so the last callback stays set.
         */
        var onCallback: ((String) -> Unit)? = null
        fun start(ctx: Context) {
            val intent = Intent(ctx, SearchNameActivity::class.java)
            ctx.startActivity(intent)
        }
    }
}
