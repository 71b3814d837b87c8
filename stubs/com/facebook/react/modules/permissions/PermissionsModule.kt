// Stand-in for React Native's PermissionsModule: checks permissions, and asks the current activity for
// those not held; each request's answer goes to the callback kept under its request code.
package com.facebook.react.modules.permissions

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.core.PermissionListener
import com.reactnativecommunity.geolocation.GeolocationCallback
import com.reactnativecommunity.geolocation.PermissionsResultCallback

class PermissionsModule(private val context: ReactApplicationContext) : PermissionListener {
  private val callbacks = HashMap<Int, Callback>()
  private var nextRequestCode = 0

  private fun held(permission: String) = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  fun checkPermission(permission: String, promise: Promise) = promise.resolve(held(permission))

  fun requestPermission(permission: String, promise: Promise) {
    if (held(permission)) promise.resolve("granted") else ask(arrayOf(permission), promise, GeolocationCallback(promise, 2, permission))
  }

  /** Held permissions answer "granted" at once; the others are asked for together. */
  fun requestMultiplePermissions(permissions: List<String>, promise: Promise) {
    val answers = WritableNativeMap()
    val asked = ArrayList<String>()
    permissions.forEach { if (held(it)) answers.putString(it, "granted") else asked += it }
    if (asked.isEmpty()) promise.resolve(answers) else ask(asked.toTypedArray(), promise, PermissionsResultCallback(asked, promise, answers, 1))
  }

  private fun ask(permissions: Array<String>, promise: Promise, callback: Callback) {
    val activity = context.currentActivity as PermissionAwareActivity?
      ?: return promise.reject("E_INVALID_ACTIVITY", "No activity to ask for permissions")
    callbacks[nextRequestCode] = callback
    activity.requestPermissions(permissions, nextRequestCode++, this)
  }

  // True once no request waits, so the activity drops this listener.
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
    callbacks.remove(requestCode)?.invoke(grantResults, context.currentActivity)
    return callbacks.isEmpty()
  }
}
