// Stand-in for WorkManager's worker base: its foreground info comes from the subclass.
package androidx.work

import futures.ObservableFuture

abstract class ListenableWorker {
  abstract val foregroundInfoAsync: ObservableFuture<Any?>
}
