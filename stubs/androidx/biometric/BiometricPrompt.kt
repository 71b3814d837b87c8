// Stand-in for AndroidX's BiometricPrompt types (the prompt itself hands on to the framework's).
package androidx.biometric

import java.security.Signature

class BiometricPrompt {
  class CryptoObject(val signature: Signature)

  class AuthenticationResult(val cryptoObject: CryptoObject?)

  abstract class AuthenticationCallback {
    open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}

    open fun onAuthenticationSucceeded(result: AuthenticationResult) {}

    open fun onAuthenticationFailed() {}
  }
}
