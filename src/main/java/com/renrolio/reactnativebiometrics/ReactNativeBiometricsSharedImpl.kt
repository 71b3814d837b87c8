/*
 * Backs the biometrics calls from JS. It shows biometric prompts, generates an RSA signing key in
 * the Android Keystore that needs user authentication, and signs a payload with that key once the
 * user authenticates. Each prompt is built from the JS params and wrapped in a BiometricPromptTask
 * posted to the UI thread. The static run helpers show a prompt and reject the promise if showing
 * it throws. Settle turns a prompt's outcome into a map with a success flag.
 */
package com.renrolio.reactnativebiometrics

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.*
import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.*
import java.security.*
import java.util.concurrent.Executor
import java.util.concurrent.Executors

// Prompts show on the UI thread; their callbacks settle the promise on the executor.
class ReactNativeBiometricsSharedImpl(val reactContext: ReactApplicationContext) {
  /**
   * One background thread shared by every prompt, so authentication callbacks run one at a time,
   * off the UI thread.
   */
  private val executor = Executors.newSingleThreadExecutor()

  /**
   * Uses the default prompt from promptInfo, so this prompt always has a cancel button.
   */
  fun simplePrompt(params: ReadableMap, promise: Promise) {
    val callback = Settle(promise)
    UiThreadUtil.runOnUiThread(BiometricPromptTask(this, executor, callback, promptInfo(params), promise, 0))
  }

  fun authenticateWithOptions(params: ReadableMap, promise: Promise) {
    val callback = Settle(promise)
    val builder = PromptInfo.Builder().setTitle(params.getString("title"))
        .setSubtitle(params.getString("subtitle")).setDescription(params.getString("description"))
    // Device credentials take the place of the cancel button.
    if (params.hasKey("allowDeviceCredentials") && params.getBoolean("allowDeviceCredentials")) builder.setDeviceCredentialAllowed(true)
    else builder.setNegativeButtonText(params.getString("cancelButtonText"))
    UiThreadUtil.runOnUiThread(BiometricPromptTask(this, executor, callback, builder.build(), promise, 2))
  }

  /**
   * Each call generates a new pair under the same alias, replacing any earlier key. The key can
   * only sign, with SHA-256 and PKCS#1 padding, and every use needs user authentication. Only the
   * public half, Base64 without line breaks, goes to JS.
   */
  fun createKeys(promise: Promise) {
    try {
      val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
      generator.initialize(KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_SIGN)
          .setDigests(KeyProperties.DIGEST_SHA256).setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
          .setUserAuthenticationRequired(true).build())
      val publicKey = Base64.encodeToString(generator.generateKeyPair().public.encoded, Base64.NO_WRAP)
      promise.resolve(WritableNativeMap().apply { putString("publicKey", publicKey) })
    } catch (e: Exception) {
      promise.reject("Error generating public private keys", e.message)
    }
  }

  /**
   * The signature is initialised before prompting, so a missing key throws KeyStoreException at
   * once and is rejected below. The payload is captured now and signed only after authentication
   * unlocks the key.
   */
  fun createSignature(params: ReadableMap, promise: Promise) {
    try {
      val signature = Signature.getInstance("SHA256withRSA")
      val key = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getKey(KEY_ALIAS, null) as PrivateKey?
      signature.initSign(key ?: throw KeyStoreException("no key; createKeys makes it"))
      // A missing payload throws here and the catch below rejects the promise.
      val payload = params.getString("payload")!!.toByteArray()
      val callback = object : Settle(promise) {
        // Signs with the Signature handed back through the crypto object, the one passed in
        // CryptoObject and now authorised. It resolves {success: true, signature}.
        override fun onAuthenticationSucceeded(result: AuthenticationResult) {
          val signed = result.cryptoObject!!.signature.apply { update(payload) }.sign()
          promise.resolve(outcome(true).apply { putString("signature", Base64.encodeToString(signed, Base64.NO_WRAP)) })
        }
      }
      // The current activity must be a FragmentActivity. Otherwise the cast throws and the catch
      // below rejects the promise.
      val prompt = BiometricPrompt(reactContext.currentActivity as FragmentActivity, executor, callback)
      UiThreadUtil.runOnUiThread(BiometricPromptTask(prompt, promptInfo(params), CryptoObject(signature), this, promise))
    } catch (e: Exception) {
      promise.reject("Error generating signature", e.message)
    }
  }

  // The cancel button resolves as the user's cancellation; any other error rejects.
  private open class Settle(val promise: Promise) : AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: AuthenticationResult) = promise.resolve(outcome(true))

    /**
     * The error text becomes both the rejection code and the message. Cancel resolves {success:
     * false, error: "User cancellation"}.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
        if (errorCode != BiometricPrompt.ERROR_NEGATIVE_BUTTON) promise.reject("$errString", "$errString")
        else promise.resolve(outcome(false).apply { putString("error", "User cancellation") })
  }

  companion object {
    /**
     * The one alias createKeys and createSignature share, so at most one key pair is in use at a
     * time.
     */
    private const val KEY_ALIAS = "biometric_key"

    /**
     * Default prompt, with promptMessage as the title and cancelButtonText as the negative button.
     * It offers no device-credential fallback.
     */
    private fun promptInfo(params: ReadableMap) = PromptInfo.Builder().setTitle(params.getString("promptMessage"))
        .setNegativeButtonText(params.getString("cancelButtonText")).build()

    private fun outcome(success: Boolean) = WritableNativeMap().apply { putBoolean("success", success) }

    /**
     * Builds and shows a new prompt on the module's current activity. An exception while doing so,
     * for example from the FragmentActivity cast, rejects the promise instead of escaping.
     */
    @JvmStatic
    fun runSimplePrompt(module: ReactNativeBiometricsSharedImpl, executor: Executor, callback: AuthenticationCallback,
        info: PromptInfo, promise: Promise) =
        show(promise) { BiometricPrompt(module.reactContext.currentActivity as FragmentActivity, executor, callback).authenticate(info) }

    @JvmStatic
    fun runCryptoAuthentication(prompt: BiometricPrompt, info: PromptInfo, crypto: CryptoObject,
        module: ReactNativeBiometricsSharedImpl, promise: Promise) = show(promise) { prompt.authenticate(info, crypto) }

    /**
     * Shows the prompt the same way as runSimplePrompt. Only the PromptInfo built by
     * authenticateWithOptions differs.
     */
    @JvmStatic
    fun runOptionsPrompt(module: ReactNativeBiometricsSharedImpl, executor: Executor, callback: AuthenticationCallback,
        info: PromptInfo, promise: Promise) = runSimplePrompt(module, executor, callback, info, promise)

    private fun show(promise: Promise, authenticate: () -> Unit) =
        try { authenticate() } catch (e: Exception) { promise.reject("Error displaying local biometric prompt", e.message) }
  }
}
