// Stand-in for Kotlin's createFailure: wraps a Throwable as a failure value.
package throwables

import results.ReflectionError

object ThrowableHandler {
  @JvmStatic
  fun toFailure(exception: Throwable): Any = ReflectionError(exception)
}
