// Stand-in for Sentry's logger interface.
package io.sentry

fun interface ILogger {
  fun log(message: String, throwable: Throwable?)
}
