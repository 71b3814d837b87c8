// Stand-in for WorkManager's logger tag.
package workerlog

object WorkerLog {
  val tag = "WM-ConstraintTrkngWrkr"
}
