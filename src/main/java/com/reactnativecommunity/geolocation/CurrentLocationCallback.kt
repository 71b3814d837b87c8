package com.reactnativecommunity.geolocation

import android.location.Location
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * The one-shot current-location call's listener: a fix no older than maximumAge goes to success;
 * otherwise one update is requested through the settings-checked path.
 */
class CurrentLocationCallback(
        private val module: GeolocationModule,
        private val locationOptions: LocationOptions,
        private val success: Callback,
        private val error: Callback,
        private val options: ReadableMap
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        val location = task.result as Location?
        if (location != null && System.currentTimeMillis() - location.time <= locationOptions.maximumAge) {
            success.invoke(BaseLocationManager.positionMap(location))
            return
        }
        val listener = SingleUpdateListener(module, LockingDelegate(success, error))
        module.singleUpdateListener = listener
        module.requestLocationUpdates(options, listener, error)
    }
}
