// Stand-in for Fresco's Predicate over cache keys.
package a1

fun interface h_2 {
  fun apply(key: Any?): Boolean
}
