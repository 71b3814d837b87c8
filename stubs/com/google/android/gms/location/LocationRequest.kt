// Stand-in for Play services' location request and location settings request.
package com.google.android.gms.location

import android.os.WorkSource

/**
 * Keeps only four of its arguments, while Play services' LocationRequest also gives back the
 * others, such as maxUpdates, from getters.
 */
class LocationRequest(
    @JvmField val priority: Int,
    @JvmField val intervalMillis: Long,
    @JvmField val minUpdateIntervalMillis: Long,
    maxUpdateDelayMillis: Long,
    durationMillis: Long,
    expirationRealtimeMillis: Long,
    maxUpdates: Int,
    @JvmField val minUpdateDistanceMeters: Float,
    waitForAccurateLocation: Boolean,
    maxUpdateAgeMillis: Long,
    granularity: Int,
    throttleBehavior: Int,
    moduleId: String?,
    bypass: Boolean,
    workSource: WorkSource,
    impersonation: Any?,
) {
  companion object {
    const val PRIORITY_HIGH_ACCURACY = 100
    const val PRIORITY_LOW_POWER = 104
  }
}

class LocationSettingsRequest(@JvmField val requests: List<LocationRequest>, alwaysShow: Boolean, needBle: Boolean)
