/*
 * Boots the app's MainActivity under Robolectric and takes the biometrics native module from the
 * React host's current context. Each test passes a module call to the call helper. The helper runs
 * pending main-looper work so the prompt is up, settles the prompt through the shadow prompt's
 * static methods, and then waits for the promise. Resolved values come back as their plain backing
 * maps and rejections as "code: message" strings, so the assertions compare ordinary values.
 */
package com.renrolio.reactnativebiometrics

import android.os.Looper
import android.util.Base64
import android.view.View
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.nordato.app.MainActivity
import io.sentry.ILogger
import io.sentry.android.core.ViewHierarchyEventProcessor.Node
import java.security.*
import java.security.spec.X509EncodedKeySpec
import java.util.concurrent.*
import java.util.concurrent.atomic.AtomicReference
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt as Host

@RunWith(RobolectricTestRunner::class)
class ReactNativeBiometricsTest {
  private lateinit var module: ReactNativeBiometricsSharedImpl

  @Before
  fun start() {
    // setup takes the activity through create, start and resume, and the React context must exist
    // by then or the non-null assertions below throw.
    Robolectric.buildActivity(MainActivity::class.java).setup()
    val host = (RuntimeEnvironment.getApplication() as ReactApplication).reactHost
    module = host.currentReactContext!!.getNativeModule(ReactNativeBiometricsSharedImpl::class.java)!!
  }

  // Shows the job's prompt, answers it through the host, returns what the promise got.
  private fun call(answer: () -> Unit = {}, job: (Promise) -> Unit): Any? {
    val settled = CompletableFuture<Any?>()
    job(object : Promise {
      // The value must be a ReadableMap, and its backing map is kept so it can equal a plain
      // mapOf. The trailing let turns complete's Boolean into Unit.
      override fun resolve(value: Any?) = settled.complete((value as ReadableMap).values).let {}
      // For a cancelled session this gives "Authentication canceled: Authentication canceled".
      override fun reject(code: String, message: String?) = settled.complete("$code: $message").let {}
    })
    // Work that the module posts to the main thread runs only here, so the prompt is showing
    // before answer runs.
    shadowOf(Looper.getMainLooper()).idle()
    answer()
    // Throws TimeoutException if neither callback fires within five seconds.
    return settled.get(5, TimeUnit.SECONDS)
  }

  private fun params(vararg entries: Pair<String, Any?>) = ReadableMap(mutableMapOf(*entries))

  @Test
  fun simplePromptSettlesOnSuccessCancelAndError() {
    val params = params("promptMessage" to "Sign in", "cancelButtonText" to "Cancel")
    assertEquals(mapOf("success" to true), call(Host::authenticateCurrentSessionSuccessfully) { module.simplePrompt(params, it) })
    // Code 13 is ERROR_NEGATIVE_BUTTON in the prompt stub. The module resolves this case with
    // success false rather than rejecting.
    val cancel = { Host.authenticateCurrentSessionWithError(13, "Cancel") }
    assertEquals(mapOf("success" to false, "error" to "User cancellation"), call(cancel) { module.simplePrompt(params, it) })
    // A session cancelled through the host rejects instead of resolving.
    assertEquals("Authentication canceled: Authentication canceled", call(Host::cancelCurrentSession) { module.simplePrompt(params, it) })
  }

  @Test
  fun authenticateWithOptionsTakesDeviceCredentialsOrNeedsACancelButton() {
    val params = params("title" to "Unlock", "subtitle" to "NordaTo", "allowDeviceCredentials" to true)
    assertEquals(mapOf("success" to true), call(Host::authenticateCurrentSessionSuccessfully) { module.authenticateWithOptions(params, it) })
    // With neither device credentials nor cancelButtonText there is no negative text, so building
    // the prompt fails and the module rejects at once, with no answer needed.
    assertEquals(
        "Error displaying local biometric prompt: Negative text must be set and non-empty",
        call { module.authenticateWithOptions(params("title" to "Unlock"), it) })
  }

  @Test
  fun createSignatureNeedsKeysAndSignsThePayload() {
    val params = params("promptMessage" to "Sign", "cancelButtonText" to "Cancel", "payload" to "order 42")
    // Before createKeys there is no key, so signing fails before any prompt is shown.
    assertEquals("Error generating signature: no key; createKeys makes it", call { module.createSignature(params, it) })
    val publicKey = (call { module.createKeys(it) } as Map<*, *>)["publicKey"] as String
    val signed = call(Host::authenticateCurrentSessionSuccessfully) { module.createSignature(params, it) } as Map<*, *>
    // Decodes the returned X.509 public key from Base64 with flag 0 (DEFAULT) and checks that the
    // signature covers the payload's bytes.
    Signature.getInstance("SHA256withRSA").run {
      initVerify(KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(publicKey, 0))))
      update("order 42".toByteArray())
      assertTrue(verify(Base64.decode(signed["signature"] as String, 0)))
    }
  }

  @Test
  fun otherModesCaptureTheViewHierarchy() {
    val captured = AtomicReference<Node>()
    val latch = CountDownLatch(1)
    // run is called directly on the test thread. Afterwards the captured node carries the view's
    // id 7 and the latch is at zero.
    BiometricPromptTask(captured, View(RuntimeEnvironment.getApplication()).apply { id = 7 }, listOf<Any>(), latch, ILogger { _, _ -> }, 3).run()
    assertEquals(7, captured.get().id)
    assertEquals(0L, latch.count)
  }
}
