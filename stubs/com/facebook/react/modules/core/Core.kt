// Stand-in for React Native's core modules: the device-event emitter (its listeners stand for JS's) and the permission-aware activity.
package com.facebook.react.modules.core

import com.facebook.react.bridge.Callback

class DeviceEventManagerModule {
  class RCTDeviceEventEmitter {
    private val listeners = HashMap<String, MutableList<Callback>>()

    fun addListener(eventName: String, listener: Callback) {
      listeners.getOrPut(eventName, ::ArrayList).add(listener)
    }

    fun emit(eventName: String, data: Any?) = listeners[eventName]?.forEach { it.invoke(data) }
  }
}

interface PermissionAwareActivity {
  fun shouldShowRequestPermissionRationale(permission: String): Boolean

  fun requestPermissions(permissions: Array<String>, requestCode: Int, listener: PermissionListener)
}

/** Told of a permission request's answer; true when it wants no further answers. */
interface PermissionListener {
  fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}
