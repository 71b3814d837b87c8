// Stand-in for Sentry's React Native module: clears the scope's breadcrumbs.
package io.sentry.react

import io.sentry.IScope

class RNSentryModuleImpl {
  companion object {
    fun g(scope: IScope) = scope.breadcrumbs.clear()
  }
}
