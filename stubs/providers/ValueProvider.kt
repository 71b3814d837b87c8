// Stand-in for Firebase's Provider: hands out a value on demand.
package providers

fun interface ValueProvider<T> {
  fun get(): T
}
