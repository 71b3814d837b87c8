// Stand-in for React Native's event dispatcher: hands each event to the JS-side receiver.
package com.facebook.react.uimanager.events

import com.facebook.react.bridge.WritableMap

fun interface RCTModernEventEmitter {
  fun receiveEvent(surfaceId: Int, viewTag: Int, eventName: String, data: WritableMap?)
}

class EventDispatcher(private val receiver: RCTModernEventEmitter) {
  fun dispatchEvent(event: Event<*>) =
      receiver.receiveEvent(event.surfaceId, event.viewTag, event.getEventName(), event.getEventData())
}
