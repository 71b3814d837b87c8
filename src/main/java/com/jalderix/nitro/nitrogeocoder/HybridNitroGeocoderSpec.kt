package com.jalderix.nitro.nitrogeocoder

import androidx.annotation.Keep
import com.facebook.jni.HybridData
import com.facebook.proguard.annotations.DoNotStrip
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import dalvik.annotation.optimization.FastNative

/**
 * A Kotlin class representing the NitroGeocoder HybridObject.
 * Implement this abstract class to create Kotlin-based instances of NitroGeocoder.
 */
@DoNotStrip
@Keep
abstract class HybridNitroGeocoderSpec: HybridObject() {
  @DoNotStrip
  private var mHybridData: HybridData = initHybrid()

  /**
   * This runs after the property initializer above, so mHybridData already holds the handle from
   * initHybrid when the base class receives it.
   */
  init {
    // Pass this `HybridData` through to it's base class,
    // to represent inheritance to JHybridObject on C++ side
    super.updateNative(mHybridData)
  }

  // Keeps the given `HybridData` and passes it on to the base class
  override fun updateNative(hybridData: HybridData) {
    // Store first, so this class's field and the base class always refer to the same HybridData.
    mHybridData = hybridData
    super.updateNative(hybridData)
  }

  // Default implementation of `HybridObject.toString()`
  override fun toString(): String {
    return "[HybridObject NitroGeocoder]"
  }

  // Properties
  abstract val isGeocodingAvailable: Boolean

  // Methods
  @Keep
  @DoNotStrip
  abstract fun reverseGeocodeSimple(latitude: Double, longitude: Double): Promise<String>

  @Keep
  @DoNotStrip
  abstract fun geocode(query: String, locale: String): Promise<GeocoderResult>

  @Keep
  @DoNotStrip
  abstract fun reverseGeocode(latitude: Double, longitude: Double, locale: String): Promise<GeocoderResult>

  /**
   * maxResults arrives as a Double. GeocodeMultipleLambda truncates it to an Int and clamps it to
   * between 1 and 20.
   */
  @Keep
  @DoNotStrip
  abstract fun geocodeMultiple(query: String, maxResults: Double, locale: String): Promise<Array<GeocoderResult>>

  /**
   * This is the only method that returns its value synchronously rather than through a Promise.
   */
  @Keep
  @DoNotStrip
  abstract fun calculateDistance(
    lat1: Double,
    lon1: Double,
    lat2: Double,
    lon2: Double
  ): Double

  /**
   * Called during field initialization, before any subclass constructor body runs.
   */
  @FastNative
  private external fun initHybrid(): HybridData

  companion object {
    protected const val TAG = "HybridNitroGeocoderSpec"
  }
}
