// Stand-in for WorkManager's worker base: its foreground info comes from the subclass.
package androidx.work

import com.google.common.util.concurrent.ListenableFuture

abstract class ListenableWorker {
  abstract val foregroundInfoAsync: ListenableFuture<Any?>
}
