/*
 * Robolectric tests of the geolocation and permissions modules inside a started MainActivity, and
 * of several LockingDelegate forms. Rec serves as both Callback and Promise and records each
 * call's first argument. The helpers drive the shadow LocationManager and idle the main looper
 * after each step, so posted callbacks run before asserting. They also answer the system
 * permission dialog by returning a result to the activity.
 */
package com.reactnativecommunity.geolocation

import android.Manifest.permission.ACCESS_COARSE_LOCATION as COARSE
import android.Manifest.permission.ACCESS_FINE_LOCATION as FINE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES
import android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS
import android.graphics.Bitmap
import android.graphics.drawable.*
import android.location.*
import android.location.LocationManager.GPS_PROVIDER as GPS
import android.location.LocationManager.NETWORK_PROVIDER as NET
import android.os.Looper
import android.view.*
import android.widget.PopupMenu
import app.compat.*
import com.facebook.drawee.drawable.g_2
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.*
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.facebook.react.modules.permissions.PermissionsModule
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.nordato.app.MainActivity
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import tasks.PendingTask

class Rec : Callback, Promise {
  val calls = ArrayList<Any?>()
  override fun invoke(vararg args: Any?) { calls += args.firstOrNull() }
  override fun resolve(value: Any?) { calls += value }
  override fun reject(code: String, message: String?) {}
  /**
   * Success entries carry their values under coords. Error maps have none, so the ?: fallback
   * reads their fields at top level.
   */
  fun all(key: String) = calls.map { ((it as ReadableMap).getMap("coords") ?: it).values[key] }
}

@RunWith(RobolectricTestRunner::class)
class GeolocationModuleTest {
  private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
  private val ctx = (RuntimeEnvironment.getApplication() as ReactApplication).reactHost.currentReactContext!!
  private val module = ctx.getNativeModule(GeolocationModule::class.java)!!
  private val lm = shadowOf(ctx.getSystemService(LocationManager::class.java))
  private val ok = Rec()
  private val error = Rec()

  private fun on(vararg providers: String) {
    lm.setLocationEnabled(true)
    // Listed providers are enabled and all others disabled, so on() with none leaves location on
    // but both providers off.
    for (p in listOf(GPS, NET)) lm.setProviderEnabled(p, p in providers)
  }
  // Fixes a minute apart, past the minimum interval.
  private fun fix(lat: Double, ageMillis: Long = 0) = lm.simulateLocation(Location(GPS).apply {
    // elapsedRealtimeNanos is lat * 6e10, so fixes 1.0 and 2.0 are 60 seconds apart; time is set
    // back by ageMillis.
    latitude = lat; elapsedRealtimeNanos = (lat * 6e10).toLong(); time = System.currentTimeMillis() - ageMillis
  }).also { idle() }
  private fun idle() = shadowOf(Looper.getMainLooper()).idle()
  private fun map(vararg e: Pair<String, Any>) = ReadableMap(mutableMapOf(*e))
  private fun current(vararg e: Pair<String, Any>) = module.getCurrentPosition(map(*e), ok, error).also { idle() }
  private fun observe(vararg e: Pair<String, Any>) = module.startObserving(map(*e)).also { idle() }
  private fun requests(p: String = GPS) = lm.getLocationRequests(p)
  private fun grant() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE)
  // The answer in the system's permission dialog, as the activity receives it; gives what was asked.
  private fun answer(vararg grants: Int) = shadowOf(controller.get()).nextStartedActivityForResult.intent.run {
    val asked = getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES)
    val result = Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, grants)
    shadowOf(controller.get()).receiveResult(this, Activity.RESULT_OK, result)
    idle()
    asked
  }

  @Test
  fun currentPositionWithActivity() {
    on(GPS)
    // No known fix, or one older than maximumAge: the call waits for the next; one within it answers at once.
    current()
    // Fix 1.0, five minutes old, answers the first waiting call. The next call allows only 60000
    // ms, so it waits and takes fix 2.0.
    fix(1.0, 300000)
    current("maximumAge" to 60000)
    fix(2.0)
    // Five minutes later, the default maximumAge of infinity still accepts fix 2.0, so the third
    // call answers at once.
    ShadowSystemClock.advanceBy(Duration.ofMinutes(5))
    current()
    // The activity's stop releases the listener before the answer is delivered.
    module.getCurrentPosition(map(), ok, error)
    controller.pause().stop()
    idle()
    assertEquals(listOf(1.0, 2.0, 2.0), ok.all("latitude"))
    val plain = Robolectric.buildActivity(Activity::class.java).setup().get()
    ctx.currentActivity = plain
    current()
    // With a plain activity current, the request attaches a LifecycleFragmentImpl fragment to it.
    assertNotNull(plain.fragmentManager.findFragmentByTag("LifecycleFragmentImpl"))
  }

  @Test
  fun currentPositionWithoutActivityAndSettingsOff() {
    controller.pause().stop().destroy()
    on()
    // With both providers off, the call fails with code 2.
    current()
    on(GPS)
    current()
    fix(1.0)
    fix(2.0)
    // The call takes fix 1.0 and then stops listening, so fix 2.0 reaches nobody and no GPS
    // request remains.
    assertEquals(listOf(1.0), ok.all("latitude"))
    assertTrue(requests().isEmpty())
    current()
    lm.setProviderEnabled(GPS, false)
    idle()
    // A call still waiting fails with code 2 once GPS is disabled.
    assertEquals(listOf(2, 2), error.all("code"))
  }

  @Test
  fun observingAsksForThePermissionFirst() {
    ctx.getJSModule(RCTDeviceEventEmitter::class.java).apply {
      addListener("geolocationDidChange", ok)
      addListener("geolocationError", error)
    }
    module.stopObserving()
    on(GPS)
    observe()
    // Denying the permission reports code 1 through geolocationError.
    answer(-1)
    observe()
    // The repeated request is still unanswered, so fix 1.0 arrives before observing starts and is
    // not reported.
    fix(1.0)
    grant()
    // Granting starts observation, so fixes 2.0 and 3.0 are emitted; after stopObserving, fix 4.0
    // is not.
    answer(0)
    fix(2.0)
    fix(3.0)
    module.stopObserving()
    fix(4.0)
    on()
    // With permission held but both providers off, observing reports code 2.
    observe()
    assertEquals(listOf(2.0, 3.0), ok.all("latitude"))
    assertEquals(listOf(1, 2), error.all("code"))
  }

  @Test
  fun options() {
    val o = LocationOptions.fromReadableMap(map())
    // Defaults: 10000 ms interval, fastestInterval -1, 100 m distance filter, unlimited maximumAge
    // and no high accuracy.
    assertEquals(listOf(10000L, -1L, 100f, Double.POSITIVE_INFINITY, false), listOf(o.interval, o.fastestInterval, o.distanceFilter, o.maximumAge, o.highAccuracy))
    grant()
    // A negative interval is rejected.
    assertThrows(IllegalArgumentException::class.java) { observe("interval" to -1) }
    on(GPS, NET)
    observe("interval" to 10000, "fastestInterval" to 20000, "distanceFilter" to -5, "enableHighAccuracy" to true)
    val r = requests().single()
    // The request keeps 10000 ms as its minimum interval although fastestInterval asked for 20000.
    // A negative distance filter becomes 0, and high accuracy gives quality 100,
    // LocationRequest.QUALITY_HIGH_ACCURACY.
    assertEquals(listOf(10000L, 0f, 100), listOf(r.minUpdateIntervalMillis, r.minUpdateDistanceMeters, r.quality))
    // High accuracy fails the settings check without GPS, yet network gives the updates.
    on(NET)
    observe("enableHighAccuracy" to true)
    assertEquals(1, requests(NET).size)
  }

  @Test
  fun authorizationAndPermissionAnswers() {
    val permissions = ctx.getNativeModule(PermissionsModule::class.java)!!
    val p = Rec()
    shadowOf(controller.get().packageManager).setShouldShowRequestPermissionRationale(COARSE, true)
    module.requestAuthorization(ok, error)
    // Authorization asks for FINE only. Refusing it reports code 1, and granting it on the next
    // request calls ok with no argument.
    assertArrayEquals(arrayOf(FINE), answer(-1))
    module.requestAuthorization(ok, error)
    answer(0)
    // COARSE has the rationale flag set, so granting gives granted and refusing gives denied.
    listOf(0, -1).forEach { permissions.requestPermission(COARSE, p); answer(it) }
    // FINE has no rationale flag, so refusing it gives blocked.
    permissions.requestPermission(FINE, p)
    answer(-1)
    // Held: authorization succeeds at once, and only the other permission is asked for.
    grant()
    module.requestAuthorization(ok, error)
    permissions.requestMultiplePermissions(listOf(FINE, COARSE), p)
    // With FINE held, the combined request asks for COARSE alone and reports FINE as granted.
    assertArrayEquals(arrayOf(COARSE), answer(-1))
    assertEquals(listOf("granted", "denied", "blocked", mapOf(FINE to "granted", COARSE to "denied")), p.calls.map { (it as? ReadableMap)?.values ?: it })
    assertEquals(listOf(null, null), ok.calls)
    assertEquals(listOf(1), error.all("code"))
  }
}

@RunWith(RobolectricTestRunner::class)
class LockingDelegateTest {
  private val app = RuntimeEnvironment.getApplication()
  private val log = ArrayList<Any?>()

  @Test
  fun lockErrorStringsAndTasks() {
    // A second lock while one is held gives null; after release, a new lock can be taken.
    LockingDelegate.createLock(app)!!.apply { assertNull(LockingDelegate.createLock(app)) }.release()
    LockingDelegate.createLock(app)!!.release()
    val failed = Rec()
    // Two errors reach the callback only once.
    LockingDelegate(null, failed).apply { repeat(2) { invokeError(WritableNativeMap()) } }
    assertEquals(1, failed.calls.size)
    // Strings are looked up by name in the android package, and a missing name gives null.
    assertEquals(listOf("OK", null), listOf("ok", "no_such").map(LockingDelegate(app.resources, "android")::getStringByName))
    val (found, latch) = AtomicReference<Location>() to CountDownLatch(2)
    LockingDelegate(found, latch).apply {
      onComplete(PendingTask<Any?>().apply { setResult(Location("gps")) })
      onComplete(PendingTask<Any?>().apply { setException(Exception()) })
    }
    // Success stores the location, and both success and failure count the latch down from 2 to 0.
    assertEquals(listOf("gps", 0L), listOf(found.get().provider, latch.count))
    val results = List(2) { BasePendingResult<Any>() }
    val sources = List(2) { W2.g_2() }
    val pending = LockingDelegate(mutableMapOf(results[0] to true, results[1] to false), mutableMapOf(sources[0] to true, sources[1] to false))
    val cancelled = { all: Boolean -> pending.cancelPendingResults(all, Status(8, null)); results.map { it.failure != null } + sources.map { it.task.isComplete } }
    // With false, only the entries mapped to true get the status. With true, every result fails
    // and every task completes.
    assertEquals(listOf(true, false, true, false), cancelled(false))
    assertEquals(listOf(true, true, true, true), cancelled(true))
  }

  @Test
  fun memoryCacheAndDrawables() {
    val ref = e1.b_2("v")
    val cache = LockingDelegate(object : B1.m_2 {
      override fun get(obj: Any) = ref.takeIf { obj == "k" }
      override fun i(obj: Any?, value: e1.b_2?) = value
      override fun f(predicate: a1.h_2) = 0
      override fun j(g_: D1.g_2) = false
    }, object : B1.o_2 {
      override fun j(obj: Any) { log += "hit" }
      override fun k(obj: Any) { log += "miss" }
      override fun p(obj: Any?) { log += "put" }
    })
    // The tracker sees hit for k, miss for x, and put for the i call, which returns the value.
    assertEquals(listOf(ref, null, ref), listOf(cache.get("k"), cache.get("x"), cache.i("k", ref)))
    assertEquals(listOf("hit", "miss", "put"), log)
    val bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888)
    val other = object : I1.b_2 {}
    val factory = LockingDelegate(app.resources, object : H1.a_2 {
      override fun b(image: I1.b_2) = image === other
      override fun h(image: I1.b_2) = ColorDrawable()
    })
    val made = listOf(I1.e_2(bitmap, -1, 1), I1.e_2(bitmap, 90, 0), other, object : I1.b_2 {}).map { factory.h(it)?.javaClass }
    // The first image gives a BitmapDrawable, the one built with 90 gives g_2, the accepted image
    // gets the delegate's ColorDrawable, and the unknown one gives null.
    assertEquals(listOf(BitmapDrawable::class.java, g_2::class.java, ColorDrawable::class.java, null), made)
  }

  @Test
  fun actionModeCallback() {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val view = View(activity).also(activity::setContentView)
    val mode = object : l.b_2() { override fun finish() {} }
    val compat = CompatDelegate(activity.window).apply {
      actionModeView = view
      actionMode = mode
      appCompatCallback = object : AppCompatCallback { override fun onSupportActionModeFinished(mode: l.b_2?) { log += mode } }
    }
    val wrapper = LockingDelegate(object : l.a_2 {
      override fun a(mode: l.b_2, menu: Menu) = log.add("a")
      override fun c(mode: l.b_2, menu: Menu) = log.add("c")
      override fun d(mode: l.b_2) { log += "d" }
      override fun g(mode: l.b_2, item: MenuItem) = log.add("g")
    }, compat)
    compat.updateBackInvokedCallbackState()
    // c forwards to the wrapped callback's c and returns its result.
    assertTrue(wrapper.c(mode, PopupMenu(activity, view).menu))
    wrapper.d(mode)
    // d calls the wrapped d, tells the app compat callback the mode finished, and clears
    // actionMode.
    assertEquals(listOf("c", "d", mode, null), log + compat.actionMode)
    // The fade-out's end hides the view and drops the animator.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(listOf(View.GONE, null), listOf(view.visibility, compat.fadeAnimator))
  }

  @Test
  fun flowConcatenation(): Unit = runBlocking {
    var first: FlowCollector<Any?>? = null
    val block: suspend FlowCollector<Any?>.() -> Unit = { emit(1); first = this }
    LockingDelegate(block, flowOf(2)).collect { log += it }
    // The builder's emissions come first, then the flow's.
    assertEquals(listOf(1, 2), log)
    // Emitting through the builder's collector after collection has ended throws
    // IllegalStateException.
    assertThrows(IllegalStateException::class.java) { runBlocking { first!!.emit(3) } }
  }
}
