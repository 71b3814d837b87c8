// Stand-in for Firebase's component runtime: creators, qualified types and a provider set later.
package components

import app.runtime.ComponentSource
import providers.ValueProvider

fun interface ComponentCreator<T> {
  fun create(componentContainer: ComponentSource): T
}

class QualifiedType<T>(val type: Class<T>) {
  companion object {
    fun <T> of(type: Class<T>) = QualifiedType(type)
  }
}

/** Gives EMPTY's null until a delegate is provided. */
class DeferredProvider<T> : ValueProvider<T> {
  @Volatile var handler: ((ValueProvider<T>) -> Unit)? = null
  @Suppress("UNCHECKED_CAST")
  @Volatile var delegate: ValueProvider<T> = EMPTY as ValueProvider<T>

  override fun get(): T = delegate.get()

  companion object {
    val EMPTY = ValueProvider<Any?> { null }
  }
}
