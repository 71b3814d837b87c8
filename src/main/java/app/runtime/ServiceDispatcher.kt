/*
 * One callback object implements many interfaces, and the constructor's kind picks the behavior
 * inside the methods that branch on it. As a task continuation it turns a registration response
 * bundle into a token string or an IOException, or returns a fixed status. As a component creator
 * it hands out executors, registrar-built components or a user-agent source. Methods that ignore
 * kind forward to static helpers or return constants, so they act the same on every instance.
 */
package app.runtime

import android.os.Bundle

import com.facebook.react.ReactNativeHost
import com.facebook.react.bridge.NativeMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.runtime.ReactInstance
import com.facebook.react.uimanager.UIConstantsProviderBinding
import com.google.android.gms.tasks.Task
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.messaging.FirebaseMessagingRegistrar

import components.ComponentCreator
import components.QualifiedType

import executors.ImmediateExecutor

import filters.Filter

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.SentryUUID
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.replay.capture.SessionCaptureStrategy
import io.sentry.react.RNSentryModuleImpl
import io.sentry.util.HintUtils
import io.sentry.util.LazyEvaluator

import java.io.IOException
import java.util.concurrent.ScheduledExecutorService

import modules.ModuleConfig

import platform.LibraryEntry
import platform.SharedCompleter
import platform.UserAgentSource

import tasks.TaskContinuation

class ServiceDispatcher(
  val kind: Int,
) : Filter,
  ComponentCreator<Any?>,
  UIManagerProvider,
  UIConstantsProviderBinding.DefaultEventTypesProvider,
  TaskContinuation<Any?, Any?>,
  com.horcrux.svg.c_2,
  ScopeCallback,
  LazyEvaluator.Evaluator<Any>,
  HintUtils.SentryHintFallback,
  HintUtils.SentryConsumer<Any> {
  // Kinds 18 and 19 yield fixed status codes; the others read a registration response bundle.
  @Throws(IOException::class)
  override fun then(task: Task<Any?>): Any? {
    // status is assigned only for kinds 18 and 19; every other kind returns or throws inside the
    // else branch.
    val status: Int
    when (kind) {
      18 -> status = 403

      19 -> status = -1

      else -> {
        val bundle = task.h() as Bundle?
        if (bundle == null) {
          throw IOException("SERVICE_NOT_AVAILABLE")
        }
        // registration_id is checked before unregistered, so a bundle holding both keys yields the
        // registration id.
        var result = bundle.getString("registration_id")
        if (result == null) {
          result = bundle.getString("unregistered")
          if (result == null) {
            val error = bundle.getString("error")
            // The error value RST maps to INSTANCE_ID_RESET, and any other non-null error text
            // becomes the exception message as is.
            if ("RST" == error) {
              throw IOException("INSTANCE_ID_RESET")
            }
            if (error != null) {
              throw IOException(error)
            }
            // A bundle with none of the three keys is logged with a fresh Throwable, which records
            // the stack, and then fails as SERVICE_NOT_AVAILABLE.
            SentryLogcatAdapter.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
            throw IOException("SERVICE_NOT_AVAILABLE")
          }
        }
        return result
      }
    }
    return status
  }

  override fun accept(obj: Any) {
    HintUtils.d(obj)
  }

  override fun apply(obj: Any?): Boolean {
    return true
  }

  override fun createUIManager(reactApplicationContext: ReactApplicationContext): UIManager? =
    ReactNativeHost.a(reactApplicationContext)

  /**
   * Kinds not listed, including 0 and 22, fall through to the messaging registrar.
   */
  override fun create(componentContainer: ComponentSource): Any? =
    when (kind) {
      // Kinds 7, 8 and 9 each read a different registrar field and cast it to
      // ScheduledExecutorService.
      7 -> ExecutorsRegistrar.a.get() as ScheduledExecutorService

      8 -> ExecutorsRegistrar.c.get() as ScheduledExecutorService

      9 -> ExecutorsRegistrar.b.get() as ScheduledExecutorService

      10 -> ImmediateExecutor.INSTANCE

      11 -> TransportRegistrar.a(componentContainer)

      14 -> FirebaseInstallationsRegistrar.a(componentContainer)

      15 -> {
        val entries = componentContainer.getAll(QualifiedType.of(LibraryEntry::class.java))
        // Lazily create the shared instance, double-checked under the class lock.
        var completer = SharedCompleter.instance
        // The unlocked read skips locking once the instance exists, and the second read inside the
        // lock stops two racing threads from each creating one.
        if (completer == null) {
          synchronized(SharedCompleter::class.java) {
            completer = SharedCompleter.instance
            if (completer == null) {
              completer = SharedCompleter(0)
              SharedCompleter.instance = completer
            }
          }
        }
        UserAgentSource(entries, completer)
      }

      else -> FirebaseMessagingRegistrar.a(componentContainer)
    }

  override fun evaluate(): Any = SentryUUID.generateSentryId()

  override fun getDefaultEventTypes(): NativeMap = ReactInstance.b()

  /**
   * Kind 25 passes the scope to the session capture strategy, and every other kind passes it to
   * the React Native module helper.
   */
  override fun run(iScope: IScope) {
    when (kind) {
      25 -> {
        SessionCaptureStrategy.c(iScope)
      }

      else -> {
        RNSentryModuleImpl.g(iScope)
      }
    }
  }

  /**
   * The config is ignored; this constructor always yields kind 22.
   */
  constructor(config: ModuleConfig) : this(22)

  override fun accept(obj: Any?, type: Class<*>) {
    HintUtils.c(obj, type)
  }
}
