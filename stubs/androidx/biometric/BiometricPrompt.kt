// Stand-in for AndroidX's BiometricPrompt types (the prompt itself hands on to the framework's).
package androidx.biometric

import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import java.security.Signature
import java.util.concurrent.Executor
import android.hardware.biometrics.BiometricPrompt as Framework

class BiometricPrompt(
    private val activity: FragmentActivity,
    private val executor: Executor,
    private val callback: AuthenticationCallback,
) {
  class CryptoObject(val signature: Signature)

  class AuthenticationResult(val cryptoObject: CryptoObject?)

  abstract class AuthenticationCallback {
    open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}

    open fun onAuthenticationSucceeded(result: AuthenticationResult) {}

    open fun onAuthenticationFailed() {}
  }

  class PromptInfo private constructor() {
    var title: CharSequence? = null
    var subtitle: CharSequence? = null
    var description: CharSequence? = null
    var negativeButtonText: CharSequence? = null
    var isDeviceCredentialAllowed = false

    class Builder {
      private val info = PromptInfo()
      fun setTitle(text: CharSequence?) = apply { info.title = text }
      fun setSubtitle(text: CharSequence?) = apply { info.subtitle = text }
      fun setDescription(text: CharSequence?) = apply { info.description = text }
      fun setNegativeButtonText(text: CharSequence?) = apply { info.negativeButtonText = text }
      fun setDeviceCredentialAllowed(allowed: Boolean) = apply { info.isDeviceCredentialAllowed = allowed }

      /**
       * This build does no checks, unlike AndroidX, which throws when the negative text is missing
       * without device credentials. Here that failure comes later, when the framework builder
       * builds inside authenticate.
       */
      fun build() = info
    }
  }

  fun authenticate(info: PromptInfo) = authenticate(info, null)

  @Suppress("DEPRECATION")
  fun authenticate(info: PromptInfo, crypto: CryptoObject?) {
    val builder = Framework.Builder(activity).setTitle(info.title)
    info.subtitle?.let { builder.setSubtitle(it) }
    info.description?.let { builder.setDescription(it) }
    builder.setDeviceCredentialAllowed(info.isDeviceCredentialAllowed)
    info.negativeButtonText?.let { builder.setNegativeButton(it, executor) { _, _ -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, it) } }
    val frameworkCallback = object : Framework.AuthenticationCallback() {
      override fun onAuthenticationError(errorCode: Int, errString: CharSequence) = callback.onAuthenticationError(errorCode, errString)

      // The framework's result holds the signature the prompt was given.
      override fun onAuthenticationSucceeded(result: Framework.AuthenticationResult) =
          callback.onAuthenticationSucceeded(AuthenticationResult(crypto))
    }
    if (crypto == null) builder.build().authenticate(CancellationSignal(), executor, frameworkCallback)
    else builder.build().authenticate(Framework.CryptoObject(crypto.signature), CancellationSignal(), executor, frameworkCallback)
  }

  companion object {
    const val ERROR_NEGATIVE_BUTTON = 13
  }
}
