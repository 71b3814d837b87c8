// Stand-in for Nitro's core: Promise, NullType and the module that holds the application context.
package com.jalderix.nitro.core

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object NullType

class Promise<T> private constructor() {
  private var result: Result<T>? = null
  private val listeners = ArrayList<(Result<T>) -> Unit>()

  @Synchronized
  private fun settle(outcome: Result<T>) {
    result = outcome
    listeners.forEach { it(outcome) }
  }

  @Synchronized
  private fun listen(listener: (Result<T>) -> Unit) {
    result?.let(listener) ?: listeners.add(listener)
  }

  fun then(onResolved: (T) -> Unit): Promise<T> = apply { listen { it.onSuccess(onResolved) } }

  fun catch(onRejected: (Throwable) -> Unit): Promise<T> = apply { listen { it.onFailure(onRejected) } }

  companion object {
    private val scope = CoroutineScope(Dispatchers.Default)

    fun <T> async(block: suspend () -> T): Promise<T> =
      Promise<T>().also { promise -> scope.launch { promise.settle(runCatching { block() }) } }
  }
}

// Made with the ReactApplicationContext when the host builds the packages' modules.
class NitroModules(context: ReactApplicationContext) {
  init {
    applicationContext = context
  }

  companion object {
    var applicationContext: ReactApplicationContext? = null
  }
}

class NitroModulesPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<Any> = listOf(NitroModules(reactContext))
}
