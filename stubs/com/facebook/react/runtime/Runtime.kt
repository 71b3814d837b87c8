// Stand-in for React Native's bridgeless runtime: the instance's default event types and the host.
package com.facebook.react.runtime

import com.facebook.react.bridge.NativeMap
import com.facebook.react.runtime.internal.bolts.Task

class ReactInstance {
  companion object {
    private fun names(vararg events: String) = events.associate { "top$it" to "on$it" }

    fun b() = NativeMap(mutableMapOf(
      "bubblingEventTypes" to names("Change", "Select", "TouchStart", "TouchMove", "TouchEnd", "TouchCancel"),
      "directEventTypes" to names("Layout", "LoadingStart", "LoadingFinish", "LoadingError"),
    ))
  }
}

class ReactHostImpl {
  var reactInstance: ReactInstance? = null

  companion object {
    /** The instance task's result becomes the host's instance. */
    fun j(host: ReactHostImpl, task: Task<*>) {
      host.reactInstance = task.result as ReactInstance?
    }
  }
}
