package com.facebook.react.views.modal

import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.reactnativecommunity.geolocation.GeolocationModule
import locationcallback.PositionCallback

/** Merged task listeners, selected by [d]. */
class a_2(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        when (d) {
            // The location settings hold: the updates start.
            2 -> (a as GeolocationModule).client.requestLocationUpdates(b as LocationRequest, c as PositionCallback, Looper.getMainLooper())
        }
    }
}
