// Stand-in for WorkManager's utilities: the foreground-info task and a serial executor.
package workutil

import androidx.work.ListenableWorker
import workfutures.SettableResult
import java.util.concurrent.Executor

class ForegroundTask(val future: SettableResult<Any?>, val worker: ListenableWorker)

/** Runs queued tasks one at a time on the executor; each task calls scheduleNext when done. */
class SerialQueue(private val executor: Executor) {
  val tasks = ArrayDeque<Runnable>()

  fun scheduleNext() {
    synchronized(this) { tasks.removeFirstOrNull() }?.let(executor::execute)
  }
}
