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
}
