package com.reactnativecommunity.geolocation

import android.location.Location
import locationcallback.PositionCallback

/** While observing, each fix goes to JS as "geolocationDidChange". */
class LocationUpdateListener(private val module: GeolocationModule) : PositionCallback() {
    override fun onLocationResult(location: Location) = module.emit("geolocationDidChange", BaseLocationManager.positionMap(location))
}
