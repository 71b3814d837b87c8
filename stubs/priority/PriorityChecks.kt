// Stand-in for Play services' location priority check.
package priority

object PriorityChecks {
  @JvmStatic
  fun checkPriority(priority: Int) = require(priority in intArrayOf(100, 102, 104, 105)) { "priority $priority must be a Priority.PRIORITY_* constant" }
}
