// Stand-in for Play services' GoogleApi client: runs calls into tasks and unregisters listeners.
package api

import android.content.Context
import apiinternal.ListenerKey
import apiinternal.RemoteCall
import tasks.PendingTask

open class ApiClient(@JvmField val context: Context) {
  /** How to remove each registered listener, by its key. */
  @JvmField val registrations = HashMap<ListenerKey, Runnable>()

  fun runCall(type: Int, call: RemoteCall): PendingTask<Any?> = PendingTask<Any?>().also { call.run(this, it) }

  /** A task with whether the listener was registered. */
  fun unregisterListener(key: ListenerKey, methodKey: Int): PendingTask<Boolean> {
    val removal = registrations.remove(key)
    removal?.run()
    return PendingTask<Boolean>().also { it.setResult(removal != null) }
  }
}
