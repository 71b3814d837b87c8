/*
 * Turns the JS options object for location requests into typed values, filling in a default for
 * each absent key.
 */
package com.reactnativecommunity.geolocation

import com.facebook.react.bridge.ReadableMap

/**
 * maximumAge stays a Double so that its default can be infinite, which accepts a cached fix of any
 * age.
 */
class LocationOptions(
        @JvmField val interval: Long,
        @JvmField val fastestInterval: Long,
        @JvmField val distanceFilter: Float,
        @JvmField val maximumAge: Double,
        @JvmField val highAccuracy: Boolean
) {
    companion object {
        /** Absent keys take the defaults: 10 s interval, no fastest interval (-1), 100 m, any age, low power. */
        @JvmStatic
        fun fromReadableMap(map: ReadableMap): LocationOptions {
            // Every numeric key is read as a Double and converted afterwards, so an interval of
            // 2500.7 becomes 2500 ms.
            fun number(key: String, default: Double) = if (map.hasKey(key)) map.getDouble(key) else default
            return LocationOptions(
                    number("interval", 10000.0).toLong(),
                    number("fastestInterval", -1.0).toLong(),
                    number("distanceFilter", 100.0).toFloat(),
                    number("maximumAge", Double.POSITIVE_INFINITY),
                    map.hasKey("enableHighAccuracy") && map.getBoolean("enableHighAccuracy"))
        }
    }
}
