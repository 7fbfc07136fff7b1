/*
 * Shows a web page with JavaScript enabled, using the title and url from the extras set by
 * start(). When the url is null, the server's calculator.html is loaded instead.
 */
package com.valbezo.ttkf.ui.web

import android.content.Context
import android.content.Intent
import android.webkit.WebViewClient
import com.valbezo.ttkf.R
import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.ui.base.BaseToolbarActivity
import com.valbezo.ttkf.utils.TitleBuilder
import kotlinx.android.synthetic.main.ac_web_layout.*

/**
 * A web page; without a url it opens the mortgage calculator (房贷计算) of the server.
 */
class WebActivity : BaseToolbarActivity() {

    override fun setTitleData(titleBuilder: TitleBuilder) {
        titleBuilder.setTitleText(intent.getStringExtra("title")).setLeftOnClickListener { finish() }
    }

    override fun getLayout(): Int = R.layout.ac_web_layout

    override fun initViews() {
        web_view.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        web_view.webViewClient = WebViewClient()
    }

    override fun loadData() {
        // For example, start(context) leaves url null, so the page is getBaseUrl plus
        // "calculator.html". The two are joined by plain concatenation, so the base url needs a
        // trailing slash.
        web_view.loadUrl(intent.getStringExtra("url") ?: RxHttp.getBaseUrl(this) + "calculator.html")
    }

    companion object {
        /**
         * With the defaults, the title is the calculator title and the url is null.
         */
        fun start(context: Context, title: String = "房贷计算", url: String? = null) {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
            )
        }
    }
}
