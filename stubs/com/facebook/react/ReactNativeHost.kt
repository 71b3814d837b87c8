// Stand-in for React Native's legacy host: its default UIManager provider makes none.
package com.facebook.react

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager

abstract class ReactNativeHost {
  companion object {
    fun a(reactApplicationContext: ReactApplicationContext): UIManager? = null
  }
}
