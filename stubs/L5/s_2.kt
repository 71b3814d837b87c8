// Stand-in for kotlinx.coroutines' SafeCollector: passes emissions on until released.
package L5

import K5.g_2
import kotlin.coroutines.CoroutineContext

class s_2(private val collector: g_2, context: CoroutineContext) : g_2 {
  private var released = false

  override suspend fun emit(value: Any?) {
    check(!released) { "Flow collector is used after release" }
    collector.emit(value)
  }

  fun releaseIntercepted() {
    released = true
  }
}
