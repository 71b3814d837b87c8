/*
 * A success listener whose kind picks the action. Kind 2 starts location updates on the
 * GeolocationModule's client, with arg0 as the request and arg1 as the callback, delivered on the
 * main looper.
 */
package com.facebook.react.views.modal

import android.os.Looper
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.OnSuccessListener
import com.reactnativecommunity.geolocation.GeolocationModule
import locationcallback.PositionCallback

/** Merged task listeners, selected by [kind]. */
class MergedTaskListeners(@JvmField val self: Any?, @JvmField val arg0: Any?, @JvmField val arg1: Any?, @JvmField val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        // Any kind other than 2 ignores the result.
        when (kind) {
            // The location settings hold: the updates start.
            2 -> (self as GeolocationModule).client.requestLocationUpdates(arg0 as LocationRequest, arg1 as PositionCallback, Looper.getMainLooper())
        }
    }
}
