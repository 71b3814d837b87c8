// Stand-in for React Native's host side (an engine: no JS runs). The delegate starts the host,
// which builds the ReactApplicationContext and the native modules of the listed packages.
package com.facebook.react

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import app.dialogs.BootSplashPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.modules.permissions.PermissionsModule
import com.jalderix.nitro.core.NitroModulesPackage
import com.reactnativecommunity.geolocation.GeolocationModule
import com.renrolio.reactnativebiometrics.ReactNativeBiometricsPackage

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<Any>
}

interface ReactApplication {
  val reactHost: ReactHost
}

class ReactHost(val context: Context, val packages: List<ReactPackage>) {
  var currentReactContext: ReactApplicationContext? = null

  fun start(activity: Activity): ReactApplicationContext {
    val reactContext = currentReactContext ?: ReactApplicationContext(context)
    reactContext.currentActivity = activity
    if (currentReactContext == null) {
      packages.forEach { reactContext.nativeModules.addAll(it.createNativeModules(reactContext)) }
      currentReactContext = reactContext
    }
    return reactContext
  }
}

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
  open fun onCreate(savedInstanceState: Bundle?) {
    (activity.application as ReactApplication).reactHost.start(activity)
    activity.setContentView(FrameLayout(activity))
  }

  /** The context's current activity goes null when that activity is destroyed. */
  open fun onDestroy() {
    val reactContext = (activity.application as ReactApplication).reactHost.currentReactContext
    if (reactContext?.currentActivity === activity) reactContext.currentActivity = null
  }
}

object ReactNativeApplicationEntryPoint {
  var loaded: Application? = null

  @JvmStatic
  fun loadReactNative(context: Context) {
    loaded = context as Application
    // The device's keystore is there from the start.
    keystore.AndroidKeyStoreProvider.install()
  }
}

class PackageList(val application: Application) {
  val packages: List<ReactPackage>
    get() = listOf(
      // React Native's own modules come first, as its main package does.
      object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(PermissionsModule(reactContext))
      },
      BootSplashPackage(),
      NitroModulesPackage(),
      ReactNativeBiometricsPackage(),
      object : ReactPackage {
        override fun createNativeModules(reactContext: ReactApplicationContext) = listOf(GeolocationModule(reactContext))
      },
    )
}
