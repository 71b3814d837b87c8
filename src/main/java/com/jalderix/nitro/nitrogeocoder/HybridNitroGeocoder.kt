/*
 * Answers geocoding calls from JS through the platform Geocoder. Each lookup builds a Geocoder for
 * the requested locale and takes the first match. createGeocoderResult then maps that match into a
 * GeocoderResult, turning missing fields into empty strings and joining the address lines with ",
 * ". Lookups that find nothing throw an Exception naming the query or the coordinates.
 */
package com.jalderix.nitro.nitrogeocoder

import android.location.Address
import android.location.Geocoder
import android.location.Location
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise
import java.util.Locale

// The geocoder Nitro creates with no arguments; lookups run on the device's Geocoder.
class HybridNitroGeocoder : HybridNitroGeocoderSpec() {
  override val isGeocodingAvailable: Boolean
    get() = Geocoder.isPresent()

  /**
   * Builds a new Geocoder on every call. The locale is a language tag such as "de-DE", and a
   * malformed tag does not throw. A missing Nitro application context throws here, before any
   * lookup.
   */
  fun getGeocoder(locale: String): Geocoder =
    Geocoder(NitroModules.applicationContext ?: throw Exception("Nitro has no application context"), Locale.forLanguageTag(locale))

  // position, when given, replaces the address's own coordinates.
  fun createGeocoderResult(address: Address, position: Position?, region: Variant_NullType_Region?): GeocoderResult =
    GeocoderResult(
      position = position ?: Position(address.latitude, address.longitude),
      formattedAddress = (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) },
      street = address.thoroughfare ?: "",
      city = address.locality ?: "",
      state = address.adminArea ?: "",
      subAdminArea = address.subAdminArea ?: "",
      subLocality = address.subLocality ?: "",
      country = address.countryName ?: "",
      countryCode = address.countryCode ?: "",
      postalCode = address.postalCode ?: "",
      region = region
    )

  /**
   * Asks for at most one result, and a null or empty list throws. The synchronous getFromLocation
   * overload is deprecated, hence the suppression, and it blocks the calling thread while the
   * lookup runs.
   */
  @Suppress("DEPRECATION")
  private fun addressAt(latitude: Double, longitude: Double, locale: String): Address =
    getGeocoder(locale).getFromLocation(latitude, longitude, 1)?.firstOrNull()
      ?: throw Exception("No address found at $latitude, $longitude")

  /**
   * Uses the device's default locale instead of a caller-given one, and returns only the joined
   * address lines. For example, lines "A" and "B" give "A, B".
   */
  override fun reverseGeocodeSimple(latitude: Double, longitude: Double): Promise<String> = Promise.async {
    createGeocoderResult(addressAt(latitude, longitude, Locale.getDefault().toLanguageTag()), null, null).formattedAddress
  }

  /**
   * Forward lookup of a free-text query, keeping the first of at most one match. The quoted query
   * appears in the exception message when nothing matches.
   */
  override fun geocode(query: String, locale: String): Promise<GeocoderResult> = Promise.async {
    val address = getGeocoder(locale).getFromLocationName(query, 1)?.firstOrNull()
      ?: throw Exception("No address found for \"$query\"")
    createGeocoderResult(address, null, null)
  }

  override fun reverseGeocode(latitude: Double, longitude: Double, locale: String): Promise<GeocoderResult> =
    Promise.async { createGeocoderResult(addressAt(latitude, longitude, locale), null, null) }

  /**
   * maxResults arrives from JS as a Double. GeocodeMultipleLambda receives it together with this
   * geocoder, the locale and the query, and does the lookup.
   */
  override fun geocodeMultiple(query: String, maxResults: Double, locale: String): Promise<Array<GeocoderResult>> =
    Promise.async(GeocodeMultipleLambda(maxResults, this, locale, query))

  /**
   * Returns the straight-line distance in metres. The one-element array asks
   * Location.distanceBetween only for the distance; a longer array would also receive bearings.
   */
  override fun calculateDistance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val results = FloatArray(1)
    Location.distanceBetween(lat1, lon1, lat2, lon2, results)
    return results[0].toDouble()
  }
}
