// Stand-in for React Native's dev loading module: the message it shows.
package com.facebook.react.modules.devloading

class DevLoadingModule {
  var message: String? = null

  companion object {
    fun a(module: DevLoadingModule, message: String) {
      module.message = message
    }
  }
}
