// Stand-in for Firebase's platform info: library entries, a shared completer and the user agent.
package platform

import concurrent.ResolvableBase

data class LibraryEntry(val name: String, val version: String)

/** Completes its target future; one instance is shared by the user-agent sources. */
class SharedCompleter(kind: Int) {
  var target: Any? = null

  fun fail(e: Exception) = (target as ResolvableBase<*>).setException(e)

  companion object {
    @Volatile var instance: SharedCompleter? = null
  }
}

class UserAgentSource(val entries: Set<LibraryEntry>, val completer: SharedCompleter?) {
  val userAgent get() = entries.joinToString(" ") { "${it.name}/${it.version}" }
}
