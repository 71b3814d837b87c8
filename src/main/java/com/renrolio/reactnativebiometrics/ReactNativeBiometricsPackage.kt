/*
 * Registers the biometrics module with React Native, one ReactNativeBiometricsSharedImpl per React
 * context.
 */
package com.renrolio.reactnativebiometrics

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext

class ReactNativeBiometricsPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<Any> =
      listOf(ReactNativeBiometricsSharedImpl(reactContext))
}
