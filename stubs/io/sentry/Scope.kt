// Stand-in for Sentry's scope, its callback and small value types.
package io.sentry

import java.util.UUID

class IScope {
  var replayId: String? = null
  val breadcrumbs = ArrayList<Breadcrumb>()
}

fun interface ScopeCallback {
  fun run(scope: IScope)
}

object SentryUUID {
  fun generateSentryId() = UUID.randomUUID().toString().replace("-", "")
}

class Breadcrumb(val message: String?)

class SpanContext(val traceId: String, val spanId: String)
