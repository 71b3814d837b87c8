// Stand-in for Play services' argument checks.
package checks

object Checks {
  @JvmStatic
  fun requireNotEmpty(value: String?, message: String): String = value.also { require(!it.isNullOrEmpty()) { message } }!!

  @JvmStatic
  fun requireArgument(message: String, condition: Boolean) = require(condition) { message }
}
