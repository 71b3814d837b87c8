// Stand-in for Play services' fused location clients, run on the platform LocationManager.
package fusedlocation

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import api.ApiClient
import apiinternal.ListenerKey
import apiinternal.RemoteCall
import com.google.android.gms.location.LocationRequest
import java.util.concurrent.Executor
import locationcallback.PositionCallback
import tasks.PendingTask
import tasks.TaskContinuation

class LocationApiClient(context: Context) : ApiClient(context) {
  private val manager get() = context.getSystemService(LocationManager::class.java)

  /** The preferred provider for the priority, or the other one when only that is on. */
  private fun provider(priority: Int): String {
    val (preferred, other) = if (priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER to LocationManager.NETWORK_PROVIDER
    else LocationManager.NETWORK_PROVIDER to LocationManager.GPS_PROVIDER
    return if (manager.isProviderEnabled(preferred) || !manager.isProviderEnabled(other)) preferred else other
  }

  /** Play services' last location: the preferred provider's last known fix, or null. */
  fun lastLocation(task: PendingTask<Any?>) = task.setResult(manager.getLastKnownLocation(provider(LocationRequest.PRIORITY_HIGH_ACCURACY)))

  fun requestLocationUpdates(request: LocationRequest, callback: PositionCallback, looper: Looper) {
    val listener = object : LocationListener {
      override fun onLocationChanged(location: Location) = callback.onLocationResult(location)

      override fun onProviderDisabled(provider: String) = callback.onLocationAvailability(false)
    }
    val platformRequest = android.location.LocationRequest.Builder(request.intervalMillis)
        .setMinUpdateIntervalMillis(request.minUpdateIntervalMillis)
        .setMinUpdateDistanceMeters(request.minUpdateDistanceMeters)
        .setQuality(request.priority)
        .build()
    val handler = Handler(looper)
    manager.requestLocationUpdates(provider(request.priority), platformRequest, Executor { handler.post(it) }, listener)
    registrations[ListenerKey(callback, PositionCallback::class.java.simpleName)] = Runnable { manager.removeUpdates(listener) }
  }
}

class LocationSettingsClient(context: Context) : ApiClient(context)

object LocationCalls {
  @JvmField val CURRENT_LOCATION_CALL = RemoteCall { client, task -> (client as LocationApiClient).lastLocation(task) }

  /** Drops an unregister task's Boolean to Void. */
  @JvmField val RESULT_CONTINUATION = TaskContinuation<Boolean, Void?> { null }
}

/** Play services' direct executor: the same runs-in-place executor Firebase's helpers have. */
object DirectExecutor {
  @JvmField val INSTANCE: Executor = executors.ImmediateExecutor.INSTANCE
}
