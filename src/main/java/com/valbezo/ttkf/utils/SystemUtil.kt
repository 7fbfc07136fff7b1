package com.valbezo.ttkf.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object SystemUtil {

    /**
     * Name of the process this code runs in, or "" when the system does not list it.
     */
    fun getProcessName(context: Context): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName ?: ""
    }
}
