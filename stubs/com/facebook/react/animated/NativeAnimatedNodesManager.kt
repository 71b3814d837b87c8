// Stand-in for React Native's animated nodes manager: drives the animations bound to an event.
package com.facebook.react.animated

import com.facebook.react.uimanager.events.Event

class NativeAnimatedNodesManager {
  /** Keyed by view tag and event name. */
  val eventDrivers = HashMap<String, (Event<*>) -> Unit>()

  companion object {
    fun a(manager: NativeAnimatedNodesManager, event: Event<*>) {
      manager.eventDrivers["${event.viewTag}${event.getEventName()}"]?.invoke(event)
    }
  }
}
