/*
 * Top-level Kotlin extension helpers shared across the app, covering event-bus messaging, view
 * visibility and margins, screen and status-bar sizes, timestamp formatting, dialog window
 * styling, keyboard hiding, phone dialing and checking, reflection-based maps, image loading,
 * downloads and update checks. Event keys are plain strings, so a sender and an observer connect
 * only when they use the same string. toYearMonthDay relies on formatTime, topMargin relies on
 * getStatusBarHeight, and checkVersion compares the server's reply with getVersionCode before it
 * opens the update dialog.
 */
package com.valbezo.ttkf

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valbenor.commonbase.utils.audio.AudioDownloadManager
import com.qmuiteam.qmui.layout.IQMUILayout
import com.valbezo.ttkf.network.RxHttp
import com.valbezo.ttkf.network.api.UserService
import com.valbezo.ttkf.ui.base.Achieve
import com.valbezo.ttkf.utils.GlideUtils
import com.valbezo.ttkf.utils.ScreenUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat

/*注册LiveEventBus*/
fun  <T> String.registerEvent(context: Context, tClass:Class<T>,block:((T)->Unit)?=null){
    // The receiver string is the event key. The context must be a LifecycleOwner or the cast
    // throws, and the observer is bound to that lifecycle. A null event value would throw at the
    // non-null assertion before the block runs.
    LiveEventBus.get(this,tClass).observe(context as LifecycleOwner, Observer <T>{
        if (block != null) {
            block(it!!)
        }
    })
}
/*发送LiveEventBus事件*/
fun String.sendEvent(it: Any){
    // Posts under the receiver string key, so any registerEvent observer using the same key and a
    // compatible class receives it.
    LiveEventBus.get<Any>(this).post(it)
}
/*显示*/
fun View.toVisibility(){
    this.visibility = View.VISIBLE
}
/*隐藏*/
fun View.toGone(){
    this.visibility = View.GONE
}
/*隐藏 占位*/
fun View.toInvisible(){
    this.visibility = View.INVISIBLE
}
/*dp2px*/
fun Float.dp2px():Int{
    return ScreenUtils.dp2px(this)
}
fun getScreenWidth():Int{
    return ScreenUtils.getScreenWidth()
}
fun getScreenHeight():Int{
    return ScreenUtils.getScreenHeight()
}
fun Context.getStatusHeight():Int{
    return ScreenUtils.getStatusBarHeight(this)
}
/*打印log*/
fun String.toLog(){
    Log.e("ttkf",this)
}
/*跳转页面*/
fun Context.startActivity(cla:Class<*>){
    this.startActivity(Intent(this,cla))
}

fun String.toYearMonthDay(split:String="/"):String{
    // An empty string returns "" without parsing. Otherwise the default split "/" builds the
    // pattern "yyyy/MM/dd".
    return if (this.length==0){
        ""
    }else
    formatTime("yyyy"+split+"MM"+split+"dd")
}
fun View.topMargin(){
    val layoutParams = this.layoutParams
    // Only these three layout-param types get the status-bar margin, and any other type is left
    // unchanged. The params object is changed in place, not reassigned to the view.
    when(layoutParams){
        is RelativeLayout.LayoutParams -> layoutParams.topMargin = context.getStatusBarHeight()
        is LinearLayout.LayoutParams -> layoutParams.topMargin = context.getStatusBarHeight()
        is FrameLayout.LayoutParams -> layoutParams.topMargin = context.getStatusBarHeight()
    }
}
fun Context.getStatusBarHeight(): Int {
    // Looks up the platform's own status_bar_height dimension by name and returns its pixel size.
    val resourceId = resources.getIdentifier(
        "status_bar_height",
        "dimen", "android"
    )
    return resources.getDimensionPixelSize(resourceId)
}


fun String.formatTime(format: String): String {
    var newTime = this
    // A trailing ".0" fraction, as some timestamp strings carry, is dropped. What remains must
    // match "yyyy-MM-dd HH:mm:ss" or parse throws ParseException.
    newTime = if (this.endsWith(".0")) {
        this.substring(0, this.length - 2)
    } else {
        this
    }
    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(newTime)
    return SimpleDateFormat(format).format(time)
}

fun IQMUILayout.setShadowRadiusAndAlpha(radius: Float=10f, shadow: Float=10f, shadowAlpha: Float=0.2f){
    // Radius and shadow are converted from dp to px, while alpha passes through unchanged.
    setRadiusAndShadow(radius.dp2px(),shadow.dp2px(),shadowAlpha)
}
fun Dialog.setCenterDialogStyle(){
    val window = this.window
    window?.let {
        it.decorView.setPadding(0,0,0,0)
        val attributes = it.attributes
        attributes?.let { attr->
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attr.width = ViewGroup.LayoutParams.WRAP_CONTENT
            attr.gravity = Gravity.CENTER
            // Writing the attributes back to the window is what makes the new size and gravity
            // apply.
            it.attributes = attributes
        }
    }
}
fun View.hideSoftInput(){
    val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.hideSoftInputFromWindow(windowToken,0)
}
fun Context.hideInput(){
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The context must be an Activity. If the decor view has no window token yet, nothing is
    // hidden.
    val windowToken = (this as Activity).window.decorView.windowToken
    if (null != windowToken) {
       inputManager.hideSoftInputFromWindow(windowToken, 0)
    }
}
fun Dialog.setBottomDialogStyle(){
    val window = this.window
    window?.let {
        it.decorView.setPadding(0,0,0,0)
        val attributes = it.attributes
        attributes?.let { attr->
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attr.width = ViewGroup.LayoutParams.MATCH_PARENT
            attr.gravity = Gravity.BOTTOM
            it.attributes = attributes
        }
    }
}

fun <T : Achieve> T.callPhone(phone:String){
    getDialogPool().simpleCenterTipsDialog("您确定拨打$phone"){
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call.
        val intent = Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone))
        getContext().startActivity(intent)
    }.show()
}
fun Any.toMap():HashMap<String,Any>{
    val map = HashMap<String,Any>()
    // Only fields declared by the runtime class are read, not inherited ones. Null values and the
    // literal string "null" are left out of the map.
    javaClass.declaredFields.forEach { field ->
        field.isAccessible = true
        try {
            field.get(this)?.let { value ->
                if (value is String){
                    if (value != "null"){
                        map[field.name] = field.get(this)
                    }
                }else{
                    map[field.name] = field.get(this)
                }
            }
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
    }
    return map
}

fun <A : Achieve> A.checkPhone(phone: String): Boolean {
    // Checks length and the leading "1" only. Other characters are not validated, so "1" followed
    // by ten letters passes.
    val flag = when {
        phone.length !=11 -> false
        !phone.startsWith("1") -> false
        else -> true
    }
    if (!flag) {
        toast("请输入正确的手机号码")
    }
    return flag
}
fun <T : TextView> T.getTextString(): String {
    return text.toString().trim()
}
fun <T>Observable<T>.io():Observable<T>{
    return this.subscribeOn(Schedulers.io())
}

fun <T : ImageView> T.loadImage(path: String){
    GlideUtils.loadImage(context, path, this)
}
fun <T : ImageView> T.loadRadiusImage(path: String,radius:Float?=5f){
    // The radius is nullable, but an explicit null throws at the non-null assertion.
    GlideUtils.loadRadiusImage(context, path, this,radius!!)
}

fun <V : Achieve> V.downloadVideo(url: String ,callback: ((File) -> Unit)?,isShowLoading  : Boolean  = true){
    AudioDownloadManager(url,this).start({
        if (callback!=null){
            callback(it)
        }
    },isShowLoading)

}
infix fun String.add(str:Any):String{
    // The argument goes through a string template, so a null appends the text "null".
    return StringBuffer(this).append("$str").toString()
}
fun Context.getVersionCode(): Int {
    var versionCode = 0
    try {
        // If the package lookup fails, the default 0 is returned.
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
    } catch (e: Exception) {
        e.printStackTrace()
    }

    return versionCode
}
fun <T : Achieve> T.checkVersion(isShowToast:Boolean=true) {
    execute({
        RxHttp.getRx(getContext()).create(UserService::class.java).getVersion().io()
    },{
        // Nothing happens on a failed reply. On success, a server id greater than the installed
        // version code opens the update dialog, and otherwise the toast shows only when
        // isShowToast is true.
        if (it.isSuccess()) {
            val data = it.data
            if (data.id > getContext().getVersionCode()) {
                getDialogPool().showUpdateDialog(data).show()
            }else{
                if (isShowToast){
                    toast("已经是最新版本")
                }
            }
        }
    },true)
}
