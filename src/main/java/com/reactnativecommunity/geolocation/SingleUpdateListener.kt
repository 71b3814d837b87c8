package com.reactnativecommunity.geolocation

import android.location.Location
import apiinternal.ListenerKey
import com.facebook.react.bridge.Callback
import locationcallback.PositionCallback

/** One fix for getCurrentPosition: the first goes to the delegate's success callback, then the updates stop. */
class SingleUpdateListener(private val module: GeolocationModule, @JvmField val delegate: LockingDelegate) : PositionCallback() {
    override fun onLocationResult(location: Location) {
        val success = delegate.first as Callback? ?: return
        delegate.first = null
        stop()
        success.invoke(BaseLocationManager.positionMap(location))
    }

    // The provider went off before a fix; invokeError fires at most once.
    override fun onLocationAvailability(available: Boolean) {
        if (available) return
        stop()
        delegate.invokeError(BaseLocationManager.errorMap(BaseLocationManager.POSITION_UNAVAILABLE, "Location not available"))
    }

    private fun stop() {
        module.client.unregisterListener(ListenerKey(this, PositionCallback::class.java.simpleName), 2418)
    }
}
