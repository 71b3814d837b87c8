// Stand-in for Play services' task internals: a settable task whose listeners run on their
// executors once it completes.
package tasks

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.Executor

fun interface TaskContinuation<T, R> {
  fun then(task: Task<T>): R
}

/** A listener with the executor it runs on; it fires once, when its task completes. */
class ListenerEntry(@JvmField val executor: Executor, @JvmField val listener: Any) {
  @Volatile private var cancelled = false

  /** A cancelled entry no longer fires. */
  fun cancel() {
    cancelled = true
  }

  @Suppress("UNCHECKED_CAST")
  fun fire(task: PendingTask<*>) {
    executor.execute {
      if (!cancelled) when (listener) {
        is OnCompleteListener<*> -> (listener as OnCompleteListener<Any?>).onComplete(task as Task<Any?>)
        is OnSuccessListener<*> -> if (task.isSuccessful) (listener as OnSuccessListener<Any?>).onSuccess(task.result)
        is OnFailureListener -> task.exception?.let(listener::onFailure)
      }
    }
  }
}

object TaskExecutors {
  @JvmField val MAIN_THREAD: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

class PendingTask<T> : Task<T>() {
  @JvmField val listenerQueue: MutableList<ListenerEntry> = ArrayList()
  private val lock = Any()
  private var done = false
  private var value: T? = null
  private var failure: Exception? = null

  override val isComplete: Boolean get() = synchronized(lock) { done }
  override val isSuccessful: Boolean get() = synchronized(lock) { done && failure == null }
  override val result: T? get() = synchronized(lock) { value }
  override val exception: Exception? get() = synchronized(lock) { failure }

  fun setResult(result: T) = complete(result, null)

  fun setException(e: Exception) = complete(null, e)

  private fun complete(result: T?, e: Exception?) {
    synchronized(lock) {
      check(!done) { "Task is already complete" }
      value = result
      failure = e
      done = true
    }
    flushIfComplete()
  }

  /** Fires and drops the queued listeners if the task has completed. */
  fun flushIfComplete() {
    val entries = synchronized(lock) {
      if (!done) return
      listenerQueue.toList().also { listenerQueue.clear() }
    }
    entries.forEach { it.fire(this) }
  }

  private fun listen(executor: Executor, listener: Any): PendingTask<T> {
    synchronized(lock) { listenerQueue.add(ListenerEntry(executor, listener)) }
    flushIfComplete()
    return this
  }

  fun addOnCompleteListener(executor: Executor, listener: OnCompleteListener<T>) = listen(executor, listener)

  fun addOnSuccessListener(executor: Executor, listener: OnSuccessListener<T>) = listen(executor, listener)

  fun addOnFailureListener(executor: Executor, listener: OnFailureListener) = listen(executor, listener)

  /** A task completed with the continuation's answer, or with what it threw. */
  fun <R> continueWith(executor: Executor, continuation: TaskContinuation<T, R>): PendingTask<R> {
    val next = PendingTask<R>()
    listen(executor, OnCompleteListener<T> {
      try {
        next.setResult(continuation.then(it))
      } catch (e: Exception) {
        next.setException(e)
      }
    })
    return next
  }
}

/** Stand-in for Play services' TaskCompletionSource. */
class TaskSource<T> {
  @JvmField val task = PendingTask<T>()

  fun setResult(result: T) = task.setResult(result)
}
