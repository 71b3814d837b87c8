/*
 * Tests the geocoder hybrid object created by its registered name in a started MainActivity,
 * backed by ShadowGeocoder. setUp resets the address list to three entries before each test. await
 * blocks up to 5 seconds for a Promise and wraps the outcome in a Result, so success and rejection
 * are asserted alike.
 */
package com.jalderix.nitro.nitrogeocoder

import android.location.Address
import com.facebook.react.ReactApplication
import com.jalderix.nitro.core.NitroModules
import com.jalderix.nitro.core.Promise
import com.nordato.app.MainActivity
import geocoding.ShadowGeocoder
import java.util.Locale
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HybridNitroGeocoderTest {
  // Nitro creates the geocoder by the name it was registered under, in the started app.
  private val nitro = (Robolectric.buildActivity(MainActivity::class.java).setup().get().application as ReactApplication)
    .reactHost.currentReactContext!!.getNativeModule(NitroModules::class.java)!!
  private val geocoder = nitro.createHybridObject("NitroGeocoder") as HybridNitroGeocoder

  private fun address(line: String, city: String?, lat: Double, lon: Double) = Address(Locale.GERMANY).apply {
    setAddressLine(0, line); locality = city; latitude = lat; longitude = lon
  }

  private fun <T> Promise<T>.await(): Result<T> {
    val done = LinkedBlockingQueue<Result<T>>()
    then { done.put(Result.success(it)) }.catch { done.put(Result.failure(it)) }
    // poll gives null on timeout, so a promise that never settles fails the test here.
    return done.poll(5, TimeUnit.SECONDS)!!
  }

  @Before
  fun setUp() {
    ShadowGeocoder.reset()
    ShadowGeocoder.addresses += listOf(
      address("Unter den Linden 1", "Berlin", 52.517, 13.389),
      address("Marienplatz 1", "München", 48.137, 11.575),
      address("Berliner Straße 5", "Potsdam", 52.39, 13.06))
  }

  @Test
  fun geocodeFindsFirstAddressByNameOrRejects() {
    val result = geocoder.geocode("münchen", "de-DE").await().getOrThrow()
    assertEquals(Position(48.137, 11.575), result.position)
    // Absent street and postal code come back empty while region is null. The query matched the
    // city München regardless of case, and BERLINER matched the Potsdam street line.
    assertEquals(listOf("Marienplatz 1", "München", "", ""), listOf(result.formattedAddress, result.city, result.street, result.postalCode))
    assertNull(result.region)
    assertEquals("Potsdam", geocoder.geocode("BERLINER", "de-DE").await().getOrThrow().city)
    assertEquals("No address found for \"Hamburg\"", geocoder.geocode("Hamburg", "de-DE").await().exceptionOrNull()?.message)
  }

  @Test
  fun reverseGeocodeGivesNearestAddressOrRejects() {
    // 52.52, 13.40 lies nearest the Berlin entry, and with no addresses the promise rejects.
    assertEquals("Berlin", geocoder.reverseGeocode(52.52, 13.40, "en-US").await().getOrThrow().city)
    ShadowGeocoder.addresses.clear()
    assertFalse(geocoder.reverseGeocode(52.52, 13.40, "en-US").await().isSuccess)
  }

  @Test
  fun reverseGeocodeSimpleGivesFormattedAddress() {
    ShadowGeocoder.addresses[1].setAddressLine(1, "80331 München")
    // Address lines are joined with a comma and a space.
    assertEquals("Marienplatz 1, 80331 München", geocoder.reverseGeocodeSimple(48.14, 11.58).await().getOrThrow())
  }

  @Test
  fun geocodeMultipleClampsMaxResults() {
    repeat(25) { ShadowGeocoder.addresses += address("Dorfstraße $it", null, 50.0, 10.0) }
    fun count(query: String, max: Double) = geocoder.geocodeMultiple(query, max, "de-DE").await().getOrThrow().size
    // 1.9 and NaN both give 1, and 99 is capped at 20 of the 25 Dorfstraße entries. No match gives
    // an empty list rather than a rejection.
    assertEquals(listOf(1, 1, 20, 0),
      listOf(count("berlin", 1.9), count("berlin", Double.NaN), count("dorf", 99.0), count("nowhere", 5.0)))
  }

  @Test
  fun withoutGeocoderMultipleRejects() {
    ShadowGeocoder.present = false
    assertFalse(geocoder.isGeocodingAvailable)
    // Without a geocoder, availability is false and the call rejects.
    assertEquals("Geocoder not available", geocoder.geocodeMultiple("berlin", 5.0, "de-DE").await().exceptionOrNull()?.message)
  }

  @Test
  fun unknownHybridObjectFails() {
    assertEquals("No HybridObject is registered as \"Geocoder\"", assertThrows(Exception::class.java) { nitro.createHybridObject("Geocoder") }.message)
  }

  @Test
  fun calculateDistanceGivesMetres() {
    // One degree of longitude on the equator is about 111319.5 m, checked within 1 m.
    assertEquals(111319.5, geocoder.calculateDistance(0.0, 0.0, 0.0, 1.0), 1.0)
  }
}
