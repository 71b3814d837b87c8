/*
 * Creates threads named from a fixed prefix: kind 0 numbers each thread and runs its task at
 * background priority, while kind 1 takes threads from the platform default factory and renames
 * them to the bare prefix.
 */
package app.runtime

import executors.WrappedRunnable

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

class NamedThreadFactory(
  val name: String,
  val kind: Int,
) : ThreadFactory {
  // Kind 1 wraps the default factory; other kinds number threads with a counter.
  val delegate: Any =
    when (kind) {
      1 -> Executors.defaultThreadFactory()
      else -> AtomicInteger(1)
    }

  override fun newThread(runnable: Runnable): Thread =
    when (kind) {
      0 -> {
        val task = SwitchRunnable(this, 0, runnable)
        // The counter starts at 1, so the first thread is named name-1, the next name-2, and so
        // on.
        val index = (delegate as AtomicInteger).getAndIncrement()
        Thread(task, "$name-$index")
      }

      else -> {
        val thread = (delegate as ThreadFactory).newThread(WrappedRunnable(1, runnable))
        thread.name = name
        thread
      }
    }
}
