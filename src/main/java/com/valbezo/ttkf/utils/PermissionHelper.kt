/*
 * Grant state is read from the system at each check, so the helper keeps only the listener. The
 * host activity must pass its onRequestPermissionsResult and onActivityResult calls on to the
 * methods of the same name here, or the loop stops after the first answer or after the settings
 * visit. The listener is read each time a grant is reported, so it should be set before
 * applyPermissions.
 */
package com.valbezo.ttkf.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the permissions the app needs (storage: caches, downloads). When one is refused the app's
 * settings page opens; on return the request is made again until all are granted, and then the
 * listener is told.
 */
class PermissionHelper(private val activity: Activity) {

    interface OnApplyPermissionListener {
        fun onAfterApplyAllPermission()
    }

    private var listener: OnApplyPermissionListener? = null

    val isAllRequestedPermissionGranted: Boolean
        get() = PERMISSIONS.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    fun setOnApplyPermissionListener(listener: OnApplyPermissionListener) {
        this.listener = listener
    }

    fun applyPermissions() {
        // Only permissions still missing are asked for, so a round after the settings page does
        // not ask again for one already granted.
        val refused = PERMISSIONS.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (refused.isEmpty()) {
            listener?.onAfterApplyAllPermission()
        } else {
            ActivityCompat.requestPermissions(activity, refused.toTypedArray(), REQUEST_PERMISSIONS)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != REQUEST_PERMISSIONS) return
        if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            listener?.onAfterApplyAllPermission()
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            activity.startActivityForResult(intent, REQUEST_SETTINGS)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode and data are ignored: coming back from settings always leads to a fresh
        // check, which either tells the listener or asks again.
        if (requestCode == REQUEST_SETTINGS) {
            applyPermissions()
        }
    }

    companion object {
        /**
         * These codes travel through the activity's own result calls, so each must differ from any
         * request code the activity uses itself.
         */
        private const val REQUEST_PERMISSIONS = 0x101
        private const val REQUEST_SETTINGS = 0x102
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
