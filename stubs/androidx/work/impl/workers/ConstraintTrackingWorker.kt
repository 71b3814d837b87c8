// Stand-in for WorkManager's constraint-tracking worker: its lock, unmet flag and result future.
package androidx.work.impl.workers

import workfutures.SettableResult

class ConstraintTrackingWorker {
  val b = Any()
  @Volatile var c = false
  val d = SettableResult<Any?>()
}
