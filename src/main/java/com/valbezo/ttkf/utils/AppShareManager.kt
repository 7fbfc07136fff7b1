/*
 * Shares a web-page link to a WeChat chat through the WeChat open SDK. shareWXWebpage registers
 * the app, wraps the url in a WXWebpageObject inside a WXMediaMessage, adds the title, description
 * and a PNG thumbnail from bmpToByteArray, then sends a SendMessageToWX request. The constants are
 * URL prefixes that take an id appended to them, and fxwm is the default link.
 */
package com.valbezo.ttkf.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.valbezo.ttkf.App
import com.valbezo.ttkf.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

object AppShareManager {

    const val xinfang = "http://h5.house-share.example/#/newhouse?id="
    const val esfang = "http://h5.house-share.example/#/secondhand?id="
    const val zufang = "http://h5.house-share.example/#/renting?id="
    const val syfang = "http://h5.house-share.example/#/officebuilding?id="
    const val dllpfang = "http://h5.house-share.example/#/agencyestate?id="
    const val jzzbfang = "http://h5.house-share.example/#/warranty?id="
    const val fxwm = "http://h5.house-share.example/#/download"


    /**
     * 分享到微信
     *　url 分享的url地址
     * bitmap 分享图标
     */
    fun shareWXWebpage(
        title: String,
        content: String,
        url: String? = fxwm,
        bitmap: Bitmap? = BitmapFactory.decodeResource(App.context!!.resources, R.mipmap.ic_launcher)
    ) {
        // A new API instance is created and registered on every call, before anything is sent.
        val wxApi = WXAPIFactory.createWXAPI(App.context!!, "WECHAT_APP_ID_PLACEHOLDER", true)
        //将应用的appId注册到微信
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        //建立Webpage对象
        val webPageObject = WXWebpageObject()
        webPageObject.webpageUrl = url
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        val msg = WXMediaMessage(webPageObject)
        //设置消息标题
        msg.title = title
        //设置消息描述
        msg.description = content
        //设置缩略图
        msg.thumbData = bmpToByteArray(bitmap!!, needRecycle = true)

        //构成Req
        val req = SendMessageToWX.Req()
        // WXSceneSession sends the message to a single chat.
        req.scene = SendMessageToWX.Req.WXSceneSession
        // The current time in milliseconds serves as the request label, so two shares in the same
        // millisecond get the same value.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        wxApi.sendReq(req)
    }

    /**
     * Encodes the bitmap as PNG, where the quality value 100 has no effect because PNG is
     * lossless. When needRecycle is true the bitmap is recycled, and shareWXWebpage always passes
     * true, so a caller's bitmap can't be drawn after sharing.
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        // The bytes are copied before the close, and any exception from closing is only printed.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }
}
