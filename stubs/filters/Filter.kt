// Stand-in for a predicate.
package filters

fun interface Filter {
  fun apply(obj: Any?): Boolean
}
