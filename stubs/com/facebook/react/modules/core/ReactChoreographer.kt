// Stand-in for React Native's choreographer: takes its Choreographer from the provider.
package com.facebook.react.modules.core

import android.view.Choreographer
import com.facebook.react.internal.ChoreographerProvider

class ReactChoreographer {
  var choreographer: Choreographer? = null

  companion object {
    fun c(reactChoreographer: ReactChoreographer, provider: ChoreographerProvider) {
      reactChoreographer.choreographer = provider.getChoreographer()
    }
  }
}
