/*
 * Invoking this suspend function runs a forward lookup of the query through the geocoder's
 * locale-specific Geocoder and converts each returned address into a GeocoderResult.
 */
package com.jalderix.nitro.nitrogeocoder

import android.location.Geocoder

// Looks up addresses for the query, limited to between 1 and 20 results
class GeocodeMultipleLambda(val maxResults: Double, val geocoder: HybridNitroGeocoder, val locale: String, val query: String): suspend () -> Array<GeocoderResult> {
  override suspend fun invoke(): Array<GeocoderResult> {
        if (!Geocoder.isPresent()) throw Exception("Geocoder not available")
        // toInt drops the fraction, so 7.9 becomes 7, and the clamp below then turns 0 into 1 and
        // 35 into 20.
        val maxResultsInt = maxResults.toInt()
        val results = geocoder.getGeocoder(locale).getFromLocationName(query, maxResultsInt.coerceIn(1, 20))
        // A null list yields an empty array.
        return results
          ?.map { geocoder.createGeocoderResult(it, null, null) }
          ?.toTypedArray() ?: emptyArray()
      }
}
