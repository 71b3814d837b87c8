// Stand-in for an abstract future's base: a value slot set once by compare-and-set, then completion.
package concurrent

import com.google.common.util.concurrent.ListenableFuture
import workfutures.CancelledState
import java.util.concurrent.CancellationException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

abstract class ResolvableBase<V> : ListenableFuture<V> {
  @Volatile var value: Any? = null
  private val done = CountDownLatch(1)
  private val listeners = ArrayList<Pair<Runnable, Executor>>()

  class Failure(val cause: Throwable)

  fun set(result: V) = resolve(result ?: nullValue)

  fun setException(e: Throwable) = resolve(Failure(e))

  override fun cancel(mayInterruptIfRunning: Boolean) = resolve(CancelledState(mayInterruptIfRunning))

  override fun isCancelled() = value is CancelledState

  override fun isDone() = value != null

  override fun get(): V = done.await().let { report() }

  override fun get(timeout: Long, unit: TimeUnit): V = if (done.await(timeout, unit)) report() else throw TimeoutException()

  override fun addListener(listener: Runnable, executor: Executor) {
    synchronized(listeners) { if (value == null) return listeners.add(listener to executor).let {} }
    // An executor that throws here throws out of addListener, while Guava's AbstractFuture catches
    // and logs that RuntimeException.
    executor.execute(listener)
  }

  private fun resolve(v: Any) = atomicHelper.casValue(this, null, v).also { if (it) complete(this) }

  @Suppress("UNCHECKED_CAST")
  private fun report(): V = when (val v = value) {
    is CancelledState -> throw CancellationException()
    is Failure -> throw ExecutionException(v.cause)
    nullValue -> null as V
    else -> v as V
  }

  object AtomicHelper {
    fun casValue(future: ResolvableBase<*>, expect: Any?, update: Any?): Boolean =
      synchronized(future.listeners) { (future.value === expect).also { if (it) future.value = update } }
  }

  companion object {
    /** Stands for a null result, since a null value means "not yet resolved". */
    val nullValue = Any()
    val atomicHelper = AtomicHelper

    fun complete(future: ResolvableBase<*>) {
      future.done.countDown()
      // A throwing executor skips the remaining listeners here, while Guava's AbstractFuture logs
      // the RuntimeException and runs the rest.
      synchronized(future.listeners) { future.listeners.toList().also { future.listeners.clear() } }
        .forEach { (listener, executor) -> executor.execute(listener) }
    }
  }
}
