/*
 * Checks behaviors that SwitchRunnable and ServiceDispatcher choose by an integer kind, plus two
 * thread factories. The run and given helpers build SwitchRunnable(self, kind, arg) and run it on
 * the calling thread, returning self or arg so the changed object can be inspected. resolve sends
 * a Callable through kind 8 into a ResolvableTask. register passes a bundle, or null, through a
 * completed task continued by ServiceDispatcher(kind).
 */
package app.runtime

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.*
import androidx.work.ListenableWorker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.facebook.react.modules.devloading.DevLoadingModule
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.swmansion.rnscreens.gamma.tabs.TabScreen
import components.*
import concurrent.ResolvableBase
import controllers.StateController
import executors.*
import io.sentry.*
import io.sentry.android.core.internal.util.SentryFrameMetricsCollector
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import platform.*
import providers.ValueProvider
import strictmode.PolicyViolation
import tasks.*
import trackers.StateTracker
import work.*
import workfutures.SettableResult
import workmodel.WorkId
import workresult.RetryOutcome
import workutil.*
import java.io.IOException
import java.util.concurrent.*
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class RuntimeTest {
  private fun <T> run(self: T, kind: Int, arg: Any?) = self.also { SwitchRunnable(it, kind, arg).run() }

  private fun <T> given(self: Any?, kind: Int, arg: T) = arg.also { SwitchRunnable(self, kind, it).run() }

  /**
   * SharedCompleter targets f, so kind 8 completes f with the callable's value or failure.
   */
  private fun resolve(c: Callable<*>, f: ResolvableTask = ResolvableTask()) = f.also { run(c, 8, SharedCompleter(0).apply { target = f }) }

  // A registration bundle of one key/value pair (none: no bundle), continued by ServiceDispatcher.
  private fun register(kind: Int, vararg kv: String) = PendingTask<Any?>()
    .apply { setResult(if (kv.isEmpty()) null else Bundle().apply { putString(kv[0], kv[1]) }) }
    .continueWith(ImmediateExecutor.INSTANCE, ServiceDispatcher(kind)).let { it.result ?: it.exception?.message }

  @Test
  fun threadFactories() {
    val seen = ArrayList<String>()
    val io = NamedThreadFactory("io", 0)
    (List(2) { io.newThread { seen += "${Thread.currentThread().name}:${Process.getThreadPriority(Process.myTid())}" } } +
      NamedThreadFactory("net", 1).newThread { seen += Thread.currentThread().name }).forEach { it.start(); it.join() }
    // Arg 0 names threads io-1 and io-2 and runs them at priority 10, while arg 1 keeps the bare
    // name. Each thread is joined before the next starts, so the order is fixed.
    assertEquals(listOf("io-1:10", "io-2:10", "net"), seen)
  }

  @Test
  fun workAndFutureKinds() {
    assertTrue(run(WorkProcessor().apply { running += WorkId("w") }, 1, WorkId("w")).running.isEmpty())
    val runner = WorkerRunner()
    // Kind 2 cancels the given future only once the runner's resultFuture is cancelled.
    assertFalse(given(runner, 2, SettableResult<Any?>()).isCancelled)
    runner.resultFuture.cancel(false)
    assertTrue(given(runner, 2, SettableResult<Any?>()).isCancelled)
    val info = SettableResult<Any?>()
    val worker = object : ListenableWorker() { override val foregroundInfoAsync = info }
    // Kind 10 feeds the worker's foreground info into the given future. If the task's own future
    // is already cancelled, the given one is cancelled instead.
    val chained = given(ForegroundTask(SettableResult(), worker), 10, SettableResult<Any?>())
    val dropped = given(ForegroundTask(SettableResult<Any?>().apply { cancel(true) }, worker), 10, SettableResult<Any?>())
    info.set("fg")
    assertEquals("fg", chained.get())
    assertTrue(dropped.isCancelled)
    assertEquals("fg", run(ConstraintTrackingWorker(), 11, info).d.get())
    assertTrue(run(ConstraintTrackingWorker().apply { c = true }, 11, info).d.get() is RetryOutcome)
    val told = ArrayList<Any?>()
    val listeners = run(List(2) { StateController<Any?> { told += it } }, 9, StateTracker("on"))
    // Three values: one notification per controller, plus the second controller's currentValue.
    assertEquals(listOf("on", "on", "on"), told + listeners[1].currentValue)
    val policy = StrictMode.ThreadPolicy.Builder().detectDiskReads().build()
    var seen = ""
    // A separate thread keeps the priority and StrictMode changes off the test thread. Kind 7 runs
    // the task at priority 10 under the given policy.
    thread { run(PriorityThreadFactory(10, policy), 7, Runnable { seen = "${Process.getThreadPriority(Process.myTid())} ${StrictMode.getThreadPolicy()}" }) }.join()
    assertEquals("10 $policy", seen)
    assertEquals(5, resolve({ 5 }).get())
    // A null result is stored as ResolvableBase.nullValue, and an already cancelled task stays
    // cancelled.
    assertSame(ResolvableBase.nullValue, resolve({ null }).value)
    assertTrue(resolve({ 1 }, ResolvableTask().apply { cancel(false) }).isCancelled)
  }

  @Test
  fun libraryKinds() {
    var font: Typeface? = null
    run(fonts.FontRequestCallback { font = it }, 4, Typeface.DEFAULT)
    val icon = ColorDrawable()
    assertEquals(listOf(Typeface.DEFAULT, icon, "Wait"), listOf(font, run(TabScreen("t"), 13, icon).iconDrawable, run(DevLoadingModule(), 14, "Wait").message))
    val (read, write) = ParcelFileDescriptor.createPipe()
    // readText returns only at end of stream, so kind 18 both writes the bytes and closes the
    // write end.
    run(write, 18, "blob-bytes".toByteArray())
    assertEquals("blob-bytes", ParcelFileDescriptor.AutoCloseInputStream(read).reader().readText())
  }

  @Test
  fun firebaseAndSentryKinds() {
    var handed: Any? = null
    // Kind 5 stores the provider's value and hands it to the handler. Kind 6 adds to a set, and a
    // value added after the first read still appears.
    val provided = run(DeferredProvider<Any?>().apply { handler = { handed = it.get() } }, 5, ValueProvider { "v" })
    assertEquals(listOf("v", "v"), listOf(provided.get(), handed))
    val set = run(DeferredSet<Any?>(), 6, ValueProvider { "a" })
    set.get()
    assertEquals(setOf("a", "b"), run(set, 6, ValueProvider { "b" }).get())
    val ids = FirebaseInstallations("fid")
    val c = ComponentSource(listOf(ids, LibraryEntry("fire-core", "21.0"), LibraryEntry("kotlin", "2.2")))
    fun make(kind: Int) = ServiceDispatcher(kind).create(c)
    // Kind 7 gives the same instance on each call, different from kind 8, which differs from kind
    // 9. Kind 10 gives the immediate executor.
    assertTrue(make(7) === make(7) && make(7) !== make(8) && make(8) !== make(9) && make(10) === ImmediateExecutor.INSTANCE)
    assertEquals("fid:APA91b", (make(12) as FirebaseMessaging).a())
    val agent = make(15) as UserAgentSource
    // Entries are joined as name/version pairs, space separated and in list order, and the
    // completer is shared between creations.
    assertEquals("fire-core/21.0 kotlin/2.2", agent.userAgent)
    assertSame(agent.completer, (make(15) as UserAgentSource).completer)
    // A registration_id answers with the token and unregistered with its value. With no bundle,
    // kinds 18 and 19 give 403 and -1.
    assertEquals(listOf("tok", "app", 403, -1), listOf(register(0, "registration_id", "tok"), register(0, "unregistered", "app"), register(18), register(19)))
    val scope = IScope().apply { breadcrumbs += Breadcrumb("b") }
    ServiceDispatcher(25).run(scope)
    assertEquals("0".repeat(32) + 1, scope.replayId + scope.breadcrumbs.size)
    ServiceDispatcher(0).run(scope)
    assertTrue(scope.breadcrumbs.isEmpty())
  }

  @Test
  fun errorPaths() {
    val provider = run(DeferredProvider<Any?>(), 5, ValueProvider { 1 })
    // A second value throws, and the first value, 1, is kept.
    assertThrows(IllegalStateException::class.java) { run(provider, 5, ValueProvider { 2 }) }
    assertEquals(1, provider.get())
    val failed = resolve({ throw IOException("io") })
    assertEquals("io", assertThrows(ExecutionException::class.java) { failed.get() }.cause?.message)
    val ran = ArrayList<Int>()
    val queue = SerialQueue(ImmediateExecutor.INSTANCE)
    // The first task throws out of scheduleNext, yet the second still ran, so one failure does not
    // stall the queue.
    queue.tasks += listOf(SwitchRunnable(queue, 24, Runnable { error("boom") }), SwitchRunnable(queue, 24, Runnable { ran += 2 }))
    assertThrows(IllegalStateException::class.java) { queue.scheduleNext() }
    assertEquals(listOf(2), ran)
    val violation = PolicyViolation("v")
    // Given a name and a violation, kind 25 logs the penalty message for Home under
    // FragmentStrictMode and rethrows the same object.
    assertSame(violation, assertThrows(PolicyViolation::class.java) { run("Home", 25, violation) })
    assertEquals("Policy violation with PENALTY_DEATH in Home", ShadowLog.getLogsForTag("FragmentStrictMode")[0].msg)
    assertEquals("SERVICE_NOT_AVAILABLE", given(FirebaseMessaging(null), 22, TaskSource<Any?>()).task.exception?.message)
    // No bundle or an unknown key gives SERVICE_NOT_AVAILABLE, error RST becomes
    // INSTANCE_ID_RESET, and other error values pass through.
    assertEquals(
      listOf("SERVICE_NOT_AVAILABLE", "INSTANCE_ID_RESET", "TOO_MANY", "SERVICE_NOT_AVAILABLE"),
      listOf(register(0), register(0, "error", "RST"), register(0, "error", "TOO_MANY"), register(0, "other", "x")),
    )
    val timeout = PendingTask<Any?>().apply { setException(IOException("TIMEOUT")) }.continueWith(ImmediateExecutor.INSTANCE, ServiceDispatcher(0))
    assertEquals("TIMEOUT", timeout.exception?.cause?.message)
    val logged = ArrayList<Throwable?>()
    // Run off the main thread, kind 26 reports one IllegalStateException to the logger.
    thread { run(SentryFrameMetricsCollector(), 26, ILogger { _, e -> logged += e }) }.join()
    assertTrue(logged.single() is IllegalStateException)
  }
}
