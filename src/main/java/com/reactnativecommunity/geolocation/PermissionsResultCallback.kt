/*
 * Handles the result of a multi-permission request on the React Native bridge; the types of its
 * fields depend on mode. Mode 0 passes its three fields and the arguments to
 * GeolocationModule.handlePermissionCheck. Any other mode walks the requested permissions
 * alongside the grant array and writes "granted", "denied" or "blocked" for each into the given
 * map. It then resolves the promise with that map.
 */
package com.reactnativecommunity.geolocation

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableNativeMap
import com.facebook.react.modules.core.PermissionAwareActivity
import com.facebook.react.modules.permissions.PermissionsModule

/**
 * Callback whose behaviour is selected by [mode]: mode 0 forwards the arguments to
 * GeolocationModule, any other mode resolves [promise] with the result of each requested permission.
 */
class PermissionsResultCallback(
        @JvmField val requestedPermissions: Any?,
        @JvmField val promise: Any?,
        @JvmField val permissionsMap: Any?,
        @JvmField val mode: Int
) : Callback {
    override fun invoke(vararg args: Any?) {
        when (mode) {
            0 -> GeolocationModule.handlePermissionCheck(requestedPermissions as PermissionsModule, promise as PermissionCallbackArgs, permissionsMap as PermissionPromiseHolder, args)
            else -> {
                val permissionsList = requestedPermissions as ArrayList<*>
                val promiseResult = promise as Promise
                val permissionsMapResult = permissionsMap as WritableNativeMap
                val grantResults = args[0] as IntArray
                val activity = args[1] as PermissionAwareActivity
                for ((i, permission) in permissionsList.withIndex()) {
                    // A grant array shorter than the list leaves later permissions null, which
                    // counts as refused. For example, two permissions with grants [0] give the
                    // second an answer based on its rationale flag.
                    val granted: Int? = if (i in grantResults.indices) grantResults[i] else null
                        val result = when {
                            granted == null || granted != PackageManager.PERMISSION_GRANTED -> {
                                if (activity.shouldShowRequestPermissionRationale(permission as String)) {
                                    "denied"
                                } else {
                                    "blocked"
                                }
                            }
                            else -> {
                                "granted"
                            }
                        }
                        permissionsMapResult.putString(permission as String, result)
                    }
                    // Resolution comes after the loop, so the promise receives one map with an
                    // entry for every requested permission.
                    promiseResult.resolve(permissionsMapResult)
                }
            }
    }
}
