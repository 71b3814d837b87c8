// Stand-in for AndroidX's SavedStateRegistry and its SavedStateProvider.
package savedstate

import android.os.Bundle

fun interface StateProvider {
  fun saveState(): Bundle
}

class StateRegistry {
  @JvmField val providers = LinkedHashMap<String, StateProvider>()

  fun registerProvider(key: String, provider: StateProvider) {
    providers[key] = provider
  }
}
