// Stand-in for Sentry's frame metrics collector: takes this thread's Choreographer, or logs why not.
package io.sentry.android.core.internal.util

import android.view.Choreographer
import io.sentry.ILogger

class SentryFrameMetricsCollector {
  var choreographer: Choreographer? = null

  companion object {
    fun a(collector: SentryFrameMetricsCollector, logger: ILogger) {
      try {
        collector.choreographer = Choreographer.getInstance()
      } catch (e: Throwable) {
        logger.log("Error retrieving Choreographer instance. Slow and frozen frames will not be reported.", e)
      }
    }
  }
}
