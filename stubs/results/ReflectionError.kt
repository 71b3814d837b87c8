// Stand-in for Kotlin's failure value (Result.Failure): holds the exception.
package results

class ReflectionError(@JvmField val exception: Throwable)
