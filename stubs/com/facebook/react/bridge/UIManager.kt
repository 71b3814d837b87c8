// Stand-in for React Native's UIManager types and native maps.
package com.facebook.react.bridge

interface UIManager

fun interface UIManagerProvider {
  fun createUIManager(reactApplicationContext: ReactApplicationContext): UIManager?
}

open class NativeMap(values: MutableMap<String, Any?>) : ReadableMap(values)
