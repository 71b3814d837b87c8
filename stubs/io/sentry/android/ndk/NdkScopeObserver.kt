// Stand-in for Sentry's NDK scope observer: keeps the native scope's user, breadcrumbs and trace.
package io.sentry.android.ndk

import io.sentry.Breadcrumb
import io.sentry.SpanContext
import io.sentry.protocol.User

class NdkScopeObserver {
  var user: User? = null
  val breadcrumbs = ArrayList<Breadcrumb>()
  var trace: String? = null

  companion object {
    fun a(observer: NdkScopeObserver, user: User) {
      observer.user = user
    }

    fun d(observer: NdkScopeObserver, breadcrumb: Breadcrumb) {
      observer.breadcrumbs.add(breadcrumb)
    }

    fun e(observer: NdkScopeObserver, context: SpanContext) {
      observer.trace = "${context.traceId}-${context.spanId}"
    }
  }
}
