/*
 * Application subclass that runs once when the process starts: it stores the application context
 * in a companion field, then sets up the event bus, region data, screen adaptation, preferences,
 * the map SDK with its coordinate type, and the chat UI kit, in that order.
 */
package com.valbezo.ttkf

import android.content.Context

import androidx.multidex.MultiDexApplication

import com.baidu.mapapi.CoordType
import com.baidu.mapapi.SDKInitializer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.valbezo.ttkf.bean.RegionManager
import com.valbezo.ttkf.utils.PreferenceUtil
import com.valbezo.ttkf.utils.ScreenUtils
import com.valbezo.ttkf.utils.SystemUtil
import com.tencent.qcloud.tim.uikit.TUIKit
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs

class App : MultiDexApplication() {

  companion object {
    /**
     * This stays null until onCreate runs, so any reads before that see null.
     */
    var context: Context? = null
  }

  override fun onCreate() {
    super.onCreate()

    // This stores the application context rather than this instance, so holding it in a static
    // field does not keep any activity alive.
    context = applicationContext

    // 打开 LiveEventBus 开关
    LiveEventBus
            .config()
            .setContext(this)
            .lifecycleObserverAlwaysActive(true)
            .autoClear(false)

    // 获取城市信息
    RegionManager.alloc(applicationContext)

    // 设置屏幕适配的宽度
    ScreenUtils.init(applicationContext)

    // 初始化SharedPreferences
    PreferenceUtil.init(applicationContext)

    //在使用 SDK 各组件之前初始化 context 信息
    SDKInitializer.initialize(this);
    //设置百度地图SDK使用的坐标类型为BD09LL
    SDKInitializer.setCoordType(CoordType.BD09LL)

    // SDKAppID 占位值
    TUIKit.init(this, 0, TUIKitConfigs.getConfigs());
  }

  private fun initUIKit() {
  }

  private fun inMainProcess(): Boolean {
    return packageName == SystemUtil.getProcessName(this)
  }
}
