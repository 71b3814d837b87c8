// Stand-in for React Native's default (new architecture) entry points.
package com.facebook.react.defaults

import android.app.Activity
import android.content.Context
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage

object DefaultNewArchitectureEntryPoint {
  var fabricEnabled: Boolean = true
}

open class DefaultReactActivityDelegate(
    activity: Activity,
    mainComponentName: String,
    val fabricEnabled: Boolean,
) : ReactActivityDelegate(activity, mainComponentName)

object DefaultReactHost {
  /**
   * Builds a new host on each call, while React Native's DefaultReactHost keeps its first host and
   * returns it again.
   */
  @JvmStatic
  fun getDefaultReactHost(context: Context, packageList: List<ReactPackage>): ReactHost =
      ReactHost(context, packageList)
}
