// Stand-in for AndroidX fragment strict mode's violation.
package strictmode

class PolicyViolation(message: String) : RuntimeException(message)
