// Stand-in for WorkManager's futures: the cancelled marker and a settable future.
package workfutures

import com.google.common.util.concurrent.ListenableFuture
import concurrent.ResolvableBase
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class CancelledState(val interrupt: Boolean)

class SettableResult<V> : ResolvableBase<V>() {
  /** Takes the other future's outcome once it is done. */
  fun setFuture(future: ListenableFuture<out V>) = future.addListener({
    try {
      set(future.get())
    } catch (e: CancellationException) {
      cancel(false)
    } catch (e: ExecutionException) {
      setException(e.cause!!)
    }
  }, Runnable::run)
}
