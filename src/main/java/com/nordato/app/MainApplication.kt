/*
 * Builds the React Native host lazily from PackageList's packages. It loads React Native when the
 * process's application is created, bracketed by Sentry app-start timing calls.
 */
package com.nordato.app

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import io.sentry.android.core.performance.AppStartMetrics

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList = PackageList(this).packages,
    )
  }

  override fun onCreate() {
    // This runs before super.onCreate, so the measured start spans the base Application setup and
    // React Native loading.
    AppStartMetrics.onApplicationCreate(this)

    super.onCreate()
    loadReactNative(this)
    AppStartMetrics.onApplicationPostCreate(this)
  }
}
