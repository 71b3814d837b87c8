// Stand-in for AndroidX's biometric fragment: hands a success to the prompt's callback.
package androidx.biometric

class BiometricFragment(val callback: BiometricPrompt.AuthenticationCallback) {
  companion object {
    fun u(fragment: BiometricFragment, result: BiometricPrompt.AuthenticationResult) =
      fragment.callback.onAuthenticationSucceeded(result)
  }
}
