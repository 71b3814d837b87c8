// Stand-in for a listenable future: a Future that runs listeners once it is done.
package futures

import java.util.concurrent.Executor
import java.util.concurrent.Future

interface ObservableFuture<V> : Future<V> {
  fun addListener(listener: Runnable, executor: Executor)
}
