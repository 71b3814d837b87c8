/*
 * Turns a React Native bridge callback into one of three jobs, chosen by mode; target and argument
 * are cast to what that mode needs. Modes 0 and 1 pass the call arguments to static handlers on
 * GeolocationModule. Any other mode reads a grant array and an activity, then resolves a promise
 * with "granted", "denied" or "blocked".
 */
package com.reactnativecommunity.geolocation

import android.content.pm.PackageManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.PermissionAwareActivity

/**
 * Callback whose behaviour is selected by [mode]: modes 0 and 1 forward the arguments to
 * GeolocationModule, any other mode resolves [target] with the result of a single permission request.
 */
class GeolocationCallback(
        @JvmField val target: Any?,
        @JvmField val mode: Int,
        @JvmField val argument: Any?
) : Callback {
    override fun invoke(vararg args: Any?) {
        when (mode) {
            0 -> GeolocationModule.handleOptionsResult(target as GeolocationModule, argument as ReadableMap, args)
            1 -> GeolocationModule.handleCallbacksResult(target as Callback, argument as Callback, args)
            else -> {
                val promiseResult = target as Promise
                val permission = argument as String
                // args[0] must be the grant array and args[1] the activity; any other shape makes
                // the cast or index fail.
                val grantResults = args[0] as IntArray
                val activity = args[1] as PermissionAwareActivity
                // An empty grant array becomes null, and the next step treats null as not granted.
                val granted: Int? = if (grantResults.isNotEmpty()) grantResults[0] else null
                val result = when {
                    granted == null || granted != PackageManager.PERMISSION_GRANTED -> {
                        // For a refusal, a true rationale flag gives "denied" and a false one
                        // gives "blocked"; for example, grants [-1] with no rationale resolve
                        // "blocked".
                        if (activity.shouldShowRequestPermissionRationale(permission)) "denied" else "blocked"
                    }
                    else -> "granted"
                }
                promiseResult.resolve(result)
            }
        }
    }
}
