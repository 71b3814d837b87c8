// Stand-in for React Native's UI constants binding: its default event types provider.
package com.facebook.react.uimanager

import com.facebook.react.bridge.NativeMap

object UIConstantsProviderBinding {
  fun interface DefaultEventTypesProvider {
    fun getDefaultEventTypes(): NativeMap
  }
}
