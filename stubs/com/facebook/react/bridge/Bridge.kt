// Stand-in for React Native's bridge: contexts, promises and the UI thread.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import com.facebook.react.modules.core.DeviceEventManagerModule

open class ReactContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
  val nativeModules = ArrayList<Any>()

  fun <T> getNativeModule(type: Class<T>): T? = nativeModules.firstOrNull(type::isInstance)?.let(type::cast)

  private val deviceEventEmitter = DeviceEventManagerModule.RCTDeviceEventEmitter()

  /** The JS module of that type; with no JS engine, the device-event emitter is the one held. */
  fun <T> getJSModule(type: Class<T>): T = type.cast(deviceEventEmitter)
}

open class ReactApplicationContext(base: Context) : ReactContext(base)

interface Promise {
  fun resolve(value: Any?)

  fun reject(code: String, message: String?)
}

/** The Promise that hands its value, or its error as a map of code and message, to a Callback. */
class PromiseImpl(private val resolve: Callback, private val reject: Callback) : Promise {
  override fun resolve(value: Any?) = resolve.invoke(value)

  override fun reject(code: String, message: String?) =
    reject.invoke(WritableNativeMap().apply { putString("code", code); putString("message", message) })
}

object UiThreadUtil {
  private val handler by lazy { Handler(Looper.getMainLooper()) }

  @JvmStatic
  fun runOnUiThread(runnable: Runnable) {
    handler.post(runnable)
  }
}

interface Callback {
  fun invoke(vararg args: Any?)
}

/** A JS object as native code reads it. */
open class ReadableMap(@JvmField val values: MutableMap<String, Any?> = LinkedHashMap()) {
  fun hasKey(name: String): Boolean = values.containsKey(name)

  fun isNull(name: String): Boolean = values[name] == null

  fun getBoolean(name: String): Boolean = values[name] as Boolean

  fun getDouble(name: String): Double = (values[name] as Number).toDouble()

  fun getInt(name: String): Int = (values[name] as Number).toInt()

  fun getString(name: String): String? = values[name] as String?

  fun getMap(name: String): ReadableMap? = values[name] as ReadableMap?

  fun toHashMap(): HashMap<String, Any?> = HashMap(values)

  override fun toString(): String = values.toString()
}

open class WritableMap : ReadableMap() {
  fun putString(key: String, value: String?) = values.put(key, value).let {}

  fun putDouble(key: String, value: Double) = values.put(key, value).let {}

  fun putInt(key: String, value: Int) = values.put(key, value).let {}

  fun putBoolean(key: String, value: Boolean) = values.put(key, value).let {}

  fun putMap(key: String, value: ReadableMap?) = values.put(key, value).let {}

  fun putNull(key: String) = values.put(key, null).let {}
}

class WritableNativeMap : WritableMap()
