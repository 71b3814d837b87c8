// Stand-in for Nitro's core: Promise, NullType and the module that holds the application context and
// creates the app's registered hybrid objects by name.
package com.jalderix.nitro.core

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.nitrogeocoder.HybridNitroGeocoder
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

  /** JS's createHybridObject: a new instance of the class registered under [name]. */
  fun createHybridObject(name: String): HybridObject =
    (hybridObjects[name] ?: throw Exception("No HybridObject is registered as \"$name\"")).invoke()

  companion object {
    var applicationContext: ReactApplicationContext? = null

    // What autolinking registers for the app: each hybrid object's name and constructor.
    private val hybridObjects: Map<String, () -> HybridObject> = mapOf("NitroGeocoder" to ::HybridNitroGeocoder)
  }
}

class NitroModulesPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<Any> = listOf(NitroModules(reactContext))
}
