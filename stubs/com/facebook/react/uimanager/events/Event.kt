// Stand-in for React Native's UI event: a named event for one view of a surface.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

abstract class Event<T : Event<T>>(@JvmField val surfaceId: Int, @JvmField val viewTag: Int) {
  abstract fun getEventName(): String

  open fun getEventData(): WritableMap? = null
}
