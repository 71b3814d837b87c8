/*
 * Base for the geolocation back ends. Subclasses implement the three calls from JS: one-shot
 * position, start observing and stop observing. The shared helpers turn a Location into the
 * position map JS expects, build PositionError maps, and send device events to JS.
 */
package com.reactnativecommunity.geolocation

import android.location.Location
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/** The module's calls from JS, and the maps and events it answers with. */
abstract class BaseLocationManager(@JvmField val reactContext: ReactApplicationContext) {
    abstract fun getCurrentPosition(options: ReadableMap, success: Callback, error: Callback)

    abstract fun startObserving(options: ReadableMap)

    abstract fun stopObserving()

    /**
     * Sends a named event to JS listeners through RCTDeviceEventEmitter, as "geolocationDidChange"
     * and "geolocationError" are sent.
     */
    fun emit(eventName: String, data: Any?) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, data)
    }

    companion object {
        /**
         * Values written to the code field of errorMap.
         */
        const val PERMISSION_DENIED = 1
        const val POSITION_UNAVAILABLE = 2

        /**
         * Builds {coords: {latitude, longitude, altitude, accuracy, heading, speed}, timestamp}.
         * Bearing is reported as heading, and the Float fields widen to Double.
         */
        @JvmStatic
        fun positionMap(location: Location): WritableMap {
            val coords = WritableNativeMap()
            coords.putDouble("latitude", location.latitude)
            coords.putDouble("longitude", location.longitude)
            coords.putDouble("altitude", location.altitude)
            coords.putDouble("accuracy", location.accuracy.toDouble())
            coords.putDouble("heading", location.bearing.toDouble())
            coords.putDouble("speed", location.speed.toDouble())
            val map = WritableNativeMap()
            map.putMap("coords", coords)
            // Location.time is wall-clock epoch milliseconds, the same value
            // CurrentLocationCallback compares with System.currentTimeMillis against maximumAge.
            map.putDouble("timestamp", location.time.toDouble())
            return map
        }

        /** A PositionError as JS receives it. */
        @JvmStatic
        fun errorMap(code: Int, message: String?): WritableMap {
            val map = WritableNativeMap()
            map.putInt("code", code)
            map.putString("message", message)
            return map
        }
    }
}
