/*
 * Region is an area described by a center Position and a radius, carried as the Second case of
 * Variant_NullType_Region.
 */
package com.jalderix.nitro.nitrogeocoder

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class Region
  @DoNotStrip
  @Keep
  constructor(
    @DoNotStrip
    @Keep
    val center: Position,
    @DoNotStrip
    @Keep
    val radius: Double
  ) {
  private companion object {
    // Called from C++
    @DoNotStrip
    @Keep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(center: Position, radius: Double): Region = Region(center = center, radius = radius)
  }
}
