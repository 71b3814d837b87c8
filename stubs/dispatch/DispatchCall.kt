// Stand-in for Play services' dispatching remote call; kind 13 checks the location settings on the device.
package dispatch

import android.location.LocationManager
import api.ApiClient
import apiinternal.RemoteCall
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import tasks.PendingTask

class DispatchCall(private val kind: Int, private val arg: Any?) : RemoteCall {
  override fun run(client: ApiClient, task: PendingTask<Any?>) {
    check(kind == 13) { "unknown call $kind" }
    val manager = client.context.getSystemService(LocationManager::class.java)
    // High accuracy needs GPS; other priorities any provider.
    val met = (arg as LocationSettingsRequest).requests.all {
      manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
          it.priority != LocationRequest.PRIORITY_HIGH_ACCURACY && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
    if (met) task.setResult(null) else task.setException(C2.f_2(Status(6, "RESOLUTION_REQUIRED")))
  }
}
