// Stand-in for Play services' LocationCallback: receives fixes and availability changes.
package locationcallback

import android.location.Location

abstract class PositionCallback {
  abstract fun onLocationResult(location: Location)

  open fun onLocationAvailability(available: Boolean) {}
}
