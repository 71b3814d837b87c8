// Stand-in for WorkManager's processor (the running work) and a worker's runner.
package work

import workfutures.SettableResult
import workmodel.WorkId
import java.util.concurrent.ConcurrentHashMap

class WorkProcessor {
  val running: MutableSet<WorkId> = ConcurrentHashMap.newKeySet()

  fun onExecuted(id: WorkId, needsReschedule: Boolean) {
    running.remove(id)
  }
}

class WorkerRunner {
  val resultFuture = SettableResult<Any?>()
}
