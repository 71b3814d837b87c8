/*
 * Many small deferred actions are packed into one Runnable: kind picks the action, self is the
 * object acted on and arg0 is its argument, and each is cast to the type that kind expects. A kind
 * paired with arguments of the wrong types fails with ClassCastException only when run() executes,
 * not at construction. Some kinds hand a result or an exception to a future or task source instead
 * of letting it escape, and others update shared state under the owner's lock.
 */
package app.runtime

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.ParcelFileDescriptor
import android.os.Process
import android.os.StrictMode

import androidx.biometric.BiometricFragment
import androidx.biometric.BiometricPrompt
import androidx.work.impl.workers.ConstraintTrackingWorker

import com.facebook.react.animated.NativeAnimatedNodesManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.modules.blob.BlobProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.modules.devloading.DevLoadingModule
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.internal.bolts.Task
import com.facebook.react.runtime.internal.bolts.TaskCompletionSource
import com.facebook.react.uimanager.events.Event
import com.google.common.util.concurrent.ListenableFuture
import com.google.firebase.messaging.FirebaseMessaging
import com.swmansion.rnscreens.gamma.tabs.TabScreen

import components.DeferredProvider
import components.DeferredSet

import concurrent.ResolvableBase

import controllers.StateController

import executors.PriorityThreadFactory
import executors.ResolvableTask

import fonts.FontRequestCallback

import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.SpanContext
import io.sentry.android.core.SentryLogcatAdapter
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import io.sentry.android.ndk.NdkScopeObserver
import io.sentry.protocol.User

import java.util.concurrent.Callable

import platform.SharedCompleter

import providers.ValueProvider

import strictmode.PolicyViolation

import tasks.TaskSource

import trackers.StateTracker

import webview.BrowserBridge

import work.WorkProcessor
import work.WorkerRunner

import workfutures.CancelledState
import workfutures.SettableResult

import workmodel.WorkId

import workresult.RetryOutcome

import workutil.ForegroundTask
import workutil.SerialQueue

class SwitchRunnable(
  val self: Any?,
  val kind: Int,
  val arg0: Any?,
) : Runnable {
  override fun run() {
    when (kind) {
      // NamedThreadFactory wraps each of its kind 0 tasks in this: the pool thread drops to
      // background priority, then runs the task.
      0 -> {
        val runnable = arg0 as Runnable
        try {
          Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        } catch (e: Throwable) {
          // Lowering the priority is best-effort.
        }
        runnable.run()
      }

      1 -> {
        (self as WorkProcessor).onExecuted(arg0 as WorkId, false)
      }

      // If the runner's own result future was cancelled, the inner future is cancelled too, with
      // interruption allowed.
      2 -> {
        val runner = self as WorkerRunner
        val future = arg0 as ListenableFuture<*>
        if (runner.resultFuture.value is CancelledState) {
          future.cancel(true)
        }
      }

      3 -> {
        val bridge = self as BrowserBridge
        val message = arg0 as String
        val browser = bridge.browser
        browser.dispatch(message, browser.url)
      }

      4 -> {
        (self as FontRequestCallback).onTypefaceReady(arg0 as Typeface)
      }

      5 -> {
        val provider = self as DeferredProvider<Any?>
        val delegate = arg0 as ValueProvider<Any?>
        // Any delegate other than the EMPTY marker means provide() already ran, so a second call
        // throws.
        if (provider.delegate !== DeferredProvider.EMPTY) {
          throw IllegalStateException("provide() can be called only once.")
        }
        val handler: ((ValueProvider<Any?>) -> Unit)?
        synchronized(provider) {
          handler = provider.handler
          provider.handler = null
          provider.delegate = delegate
        }
        // A handler registered before provide() receives the delegate, outside the lock.
        handler?.invoke(delegate)
      }

      6 -> {
        val set = self as DeferredSet<Any?>
        val source = arg0 as ValueProvider<Any?>
        // Before the values are materialized, providers are queued instead.
        synchronized(set) {
          if (set.values == null) {
            set.pendingProviders.add(source)
          } else {
            // Once values exist, the provider is resolved at once with get() while the set's lock
            // is still held.
            set.values.add(source.get())
          }
        }
      }

      // The priority and, when present, the StrictMode policy are applied before the task runs, so
      // they hold on this thread for the whole run.
      7 -> {
        val factory = self as PriorityThreadFactory
        val runnable = arg0 as Runnable
        Process.setThreadPriority(factory.priority)
        val policy = factory.threadPolicy
        if (policy != null) {
          StrictMode.setThreadPolicy(policy)
        }
        runnable.run()
      }

      8 -> {
        val callable = self as Callable<*>
        val completer = arg0 as SharedCompleter
        // Resolves the target future with the call's result, or fails it.
        try {
          val result = callable.call()
          val future = completer.target as ResolvableTask
          // A null result is replaced by the nullValue marker because a stored null means not yet
          // completed to the compare-and-set below.
          val value = result ?: ResolvableBase.nullValue
          // The swap succeeds only if no value was stored yet; if it fails, this result is dropped
          // and complete is not called.
          if (ResolvableBase.atomicHelper.casValue(future, null, value)) {
            ResolvableBase.complete(future)
          }
        } catch (e: Exception) {
          completer.fail(e)
        }
      }

      // tracker.state is read again for each listener, so a later listener can receive a newer
      // value than an earlier one.
      9 -> {
        val listeners = self as List<StateController<Any?>>
        val tracker = arg0 as StateTracker<*>
        for (listener in listeners) {
          val value = tracker.state
          listener.currentValue = value
          listener.updateCallback(listener.callback, value)
        }
      }

      // The result future follows the worker's foreground info unless the task's future was
      // already cancelled, in which case the result is cancelled too.
      10 -> {
        val task = self as ForegroundTask
        val future = arg0 as SettableResult<Any?>
        if (task.future.value !is CancelledState) {
          future.setFuture(task.worker.foregroundInfoAsync)
        } else {
          future.cancel(true)
        }
      }

      // Under lock b, when c is true d gets a new RetryOutcome instead of following innerFuture.
      11 -> {
        val worker = self as ConstraintTrackingWorker
        val innerFuture = arg0 as ListenableFuture<*>
        synchronized(worker.b) {
          if (worker.c) {
            worker.d.set(RetryOutcome())
          } else {
            worker.d.setFuture(innerFuture)
          }
        }
      }

      // Kinds 12 to 21 only cast self and arg0 and pass them to a static helper.
      12 -> {
        MessageQueueThreadImpl.a(self as SimpleSettableFuture<Any?>, arg0 as Callable<Any?>)
      }

      13 -> {
        (self as TabScreen).setIcon(arg0 as Drawable)
      }

      14 -> {
        DevLoadingModule.a(self as DevLoadingModule, arg0 as String)
      }

      15 -> {
        BiometricFragment.u(self as BiometricFragment, arg0 as BiometricPrompt.AuthenticationResult)
      }

      16 -> {
        NativeAnimatedNodesManager.a(self as NativeAnimatedNodesManager, arg0 as Event<*>)
      }

      17 -> {
        BlobCollector.a(self as ReactContext, arg0 as BlobModule)
      }

      18 -> {
        BlobProvider.a(self as ParcelFileDescriptor, arg0 as ByteArray)
      }

      19 -> {
        ReactChoreographer.c(self as ReactChoreographer, arg0 as ChoreographerProvider)
      }

      20 -> {
        ReactHostImpl.j(self as ReactHostImpl, arg0 as Task<*>)
      }

      21 -> {
        Task.Companion.b(self as Callable<Any?>, arg0 as TaskCompletionSource<Any?>)
      }

      // An exception from the call goes to the source's task, so whoever waits on that task sees
      // the failure.
      22 -> {
        val messaging = self as FirebaseMessaging
        val source = arg0 as TaskSource<Any?>
        try {
          source.setResult(messaging.a())
        } catch (e: Exception) {
          source.task.setException(e)
        }
      }

      23 -> {
        val messagingTask = self as com.google.firebase.messaging.l_2
        val source = arg0 as TaskSource<Any?>
        try {
          source.setResult(messagingTask.c())
        } catch (e: Exception) {
          source.task.setException(e)
        }
      }

      // The finally block schedules the next item even when this task throws, so one failure does
      // not stall the queue; the exception still propagates.
      24 -> {
        val queue = self as SerialQueue
        val runnable = arg0 as Runnable
        try {
          runnable.run()
        } finally {
          queue.scheduleNext()
        }
      }

      25 -> {
        val fragmentName = self as String
        val violation = arg0 as PolicyViolation
        SentryLogcatAdapter.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
        // After logging with the fragment name, the violation is thrown on the executing thread.
        throw violation
      }

      26 -> {
        SentryFrameMetricsCollector.a(self as SentryFrameMetricsCollector, arg0 as ILogger)
      }

      27 -> {
        NdkScopeObserver.e(self as NdkScopeObserver, arg0 as SpanContext)
      }

      28 -> {
        NdkScopeObserver.d(self as NdkScopeObserver, arg0 as Breadcrumb)
      }

      else -> {
        // Every kind not matched above, including any above 28, ends here and casts arg0 to User.
        NdkScopeObserver.a(self as NdkScopeObserver, arg0 as User)
      }
    }
  }
}
