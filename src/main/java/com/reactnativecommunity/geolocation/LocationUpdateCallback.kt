package com.reactnativecommunity.geolocation

import android.location.LocationManager
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnFailureListener
import locationcallback.PositionCallback

/**
 * The settings check failed. With a provider still on, the updates start anyway; otherwise the
 * PositionError goes to error, or to JS as "geolocationError" when there is no error callback.
 */
class LocationUpdateCallback(
        private val module: GeolocationModule,
        private val request: LocationRequest,
        private val listener: PositionCallback,
        private val error: Callback?
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        val manager = module.reactContext.getSystemService(LocationManager::class.java)
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            module.client.requestLocationUpdates(request, listener, Looper.getMainLooper())
            return
        }
        val map = BaseLocationManager.errorMap(BaseLocationManager.POSITION_UNAVAILABLE, "Location settings are not satisfied: " + e.message)
        if (error != null) error.invoke(map) else module.emit("geolocationError", map)
    }
}
