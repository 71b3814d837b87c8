// Stand-in for Firebase's executor helpers.
package executors

import android.os.StrictMode
import concurrent.ResolvableBase
import java.util.concurrent.Executor

enum class ImmediateExecutor : Executor {
  INSTANCE;

  override fun execute(command: Runnable) = command.run()
}

class PriorityThreadFactory(val priority: Int, val threadPolicy: StrictMode.ThreadPolicy?)

class ResolvableTask : ResolvableBase<Any?>()

class WrappedRunnable(kind: Int, private val task: Runnable) : Runnable {
  override fun run() = task.run()
}
