// Stand-in for Sentry's session replay capture: on stop it clears the scope's replay id.
package io.sentry.android.replay.capture

import io.sentry.IScope

class SessionCaptureStrategy {
  companion object {
    fun c(scope: IScope) {
      scope.replayId = "0".repeat(32)
    }
  }
}
