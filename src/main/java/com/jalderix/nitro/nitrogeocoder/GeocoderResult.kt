/*
 * GeocoderResult is an immutable record of one geocoded address. It holds a Position, text fields
 * for the address parts, and an optional region wrapped in Variant_NullType_Region. Native code
 * builds it through the companion's fromCpp, passing every field in constructor order.
 */
package com.jalderix.nitro.nitrogeocoder

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

data class GeocoderResult
  /**
   * Keep and DoNotStrip on the constructor and on each field stop code shrinking from removing or
   * renaming members that native code reaches by name.
   */
  @DoNotStrip
  @Keep
  constructor(
    @DoNotStrip
    @Keep
    val position: Position,
    @DoNotStrip
    @Keep
    val formattedAddress: String,
    @DoNotStrip
    @Keep
    val street: String,
    @DoNotStrip
    @Keep
    val city: String,
    @DoNotStrip
    @Keep
    val state: String,
    @DoNotStrip
    @Keep
    val subAdminArea: String,
    @DoNotStrip
    @Keep
    val subLocality: String,
    @DoNotStrip
    @Keep
    val country: String,
    @DoNotStrip
    @Keep
    val countryCode: String,
    @DoNotStrip
    @Keep
    val postalCode: String,
    @DoNotStrip
    @Keep
    val region: Variant_NullType_Region?
  ) {
  // JvmStatic gives fromCpp a static entry point that native code can call. Kotlin code never
  // calls it, which is why the unused warning is suppressed.
  private companion object {
    // Called from C++
    @DoNotStrip
    @Keep
    @Suppress("unused")
    @JvmStatic
    private fun fromCpp(
      position: Position,
      formattedAddress: String,
      street: String,
      city: String,
      state: String,
      subAdminArea: String,
      subLocality: String,
      country: String,
      countryCode: String,
      postalCode: String,
      region: Variant_NullType_Region?
    ): GeocoderResult = GeocoderResult(
      position = position,
      formattedAddress = formattedAddress,
      street = street,
      city = city,
      state = state,
      subAdminArea = subAdminArea,
      subLocality = subLocality,
      country = country,
      countryCode = countryCode,
      postalCode = postalCode,
      region = region
    )
  }
}
