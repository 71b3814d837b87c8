/*
 * Position is a latitude and longitude pair, used as GeocoderResult.position and as Region.center,
 * which native code builds through fromCpp.
 */
package com.jalderix.nitro.nitrogeocoder

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class Position
  @DoNotStrip
  @Keep
  constructor(
    @DoNotStrip
    @Keep
    val latitude: Double,
    @DoNotStrip
    @Keep
    val longitude: Double
  ) {
  private companion object {
    // Called from C++
    @DoNotStrip
    @Keep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(latitude: Double, longitude: Double): Position = Position(latitude = latitude, longitude = longitude)
  }
}
