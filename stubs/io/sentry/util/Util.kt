// Stand-in for Sentry's hint helpers and lazy evaluator.
package io.sentry.util

import io.sentry.android.core.SentryLogcatAdapter
import java.io.Flushable

object HintUtils {
  fun interface SentryConsumer<T> {
    fun accept(t: T)
  }

  fun interface SentryHintFallback {
    fun accept(obj: Any?, type: Class<*>)
  }

  /** Logs a hint that is not of the expected type. */
  fun c(hint: Any?, type: Class<*>) = SentryLogcatAdapter.w("Sentry", "${hint?.javaClass?.name} is not ${type.name}")

  /** Marks a flushable hint as flushed. */
  fun d(hint: Any) = (hint as Flushable).flush()
}

class LazyEvaluator {
  fun interface Evaluator<T> {
    fun evaluate(): T
  }
}
