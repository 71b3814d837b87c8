// SafeCollector is internal to kotlinx.coroutines.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.reactnativecommunity.geolocation

import Q.M_2
import Q.Y_2

import a1.h_2

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.view.Menu
import android.view.MenuItem

import com.facebook.drawee.drawable.g_2
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import app.compat.CompatDelegate
import app.compat.AppCompatCallback
import app.compat.MergedAnimatorListeners

import io.sentry.android.core.SentryLogcatAdapter

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Holds two untyped slots, first and second, whose meaning depends on which constructor or factory
 * built the instance. Each method casts them to the types it needs, so calling a method meant for
 * a different role fails with ClassCastException. Roles here include a cross-process file lock, a
 * wrapper around other delegates, a location task listener, a one-shot error callback, a string
 * resource lookup and two pending-result registries.
 */
class LockingDelegate(
        @JvmField var first: Any?,
        @JvmField var second: Any?
) :
        B1.m_2, Flow<Any?>, OnCompleteListener<Any?>, l.a_2,
        H1.a_2 {

    /**
     * Kind 7 creates two Rects. Any other kind creates two synchronized weak-keyed maps whose
     * entries drop once their keys become unreachable.
     */
    constructor(kind: Int) :this(null, null) {
        when (kind) {
        7 -> {
            first = Rect()
            second = Rect()
        }
        else -> {
            // Synchronized wrappers give cancelPendingResults a monitor to hold while it copies
            // each map.
            this.first = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            this.second = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
        }
        }
    }

    /**
     * Both slots start null, so they must be assigned before any method that reads them.
     */
    constructor() :this(null, null)

    //CrossProcessLock
    companion object {
        @JvmStatic
        fun createLock(context: Context): LockingDelegate? {
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // The lock file sits in the app's private files directory, so every process of the
                // same app contends for the same file.
                val lockFile = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(lockFile, "rw").channel
                // lock() blocks until no other process holds the file. Within this JVM, an
                // overlapping lock throws OverlappingFileLockException instead of waiting.
                lock = channel!!.lock()
                // The channel is stored in first and the lock in second; release() frees the
                // lock before closing the channel.
                return LockingDelegate(channel, lock)
            } catch (e: Throwable) {
                // Only I/O failures, errors and overlapping locks are tolerated
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    // Any other exception propagates, and no cleanup below runs for it.
                    throw e
                }
                SentryLogcatAdapter.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
            }
            // This point is reached only after a tolerated failure. Whatever was opened before the
            // failure is freed here, and null tells the caller that no lock is held.
            try {
                lock?.release()
            } catch (ignored: IOException) {
            }
            try {
                channel?.close()
            } catch (ignored: IOException) {
            }
            return null
        }
    }

    override fun a(mode: l.b_2, menu: Menu): Boolean {
        return (first as l.a_2).a(mode, menu)
    }

    /**
     * Reports every image as supported.
     */
    override fun b(image: I1.b_2): Boolean {
        return true
    }

    override fun c(mode: l.b_2, menu: Menu): Boolean {
        val delegate = second as CompatDelegate
        M_2.c(delegate.subDecor)
        return (first as l.a_2).c(mode, menu)
    }

    /**
     * Forwards the finish first, then clears the action-mode state kept on the CompatDelegate in
     * second.
     */
    override fun d(mode: l.b_2) {
        (first as l.a_2).d(mode)
        val delegate = second as CompatDelegate
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        // Any previous fadeAnimator gets b() before it is replaced, so delegate.fadeAnimator
        // always refers to the newest animator.
        if (delegate.actionModeView != null) {
            delegate.fadeAnimator?.b()
            val animator = Y_2.a(delegate.actionModeView)
            animator.a(0.0f)
            delegate.fadeAnimator = animator
            animator.d(MergedAnimatorListeners(2, this))
        }
        (delegate.appCompatCallback as AppCompatCallback).onSupportActionModeFinished(delegate.actionMode)
        // actionMode is cleared only after the app callback has received it.
        delegate.actionMode = null
        M_2.c(delegate.subDecor)
        delegate.updateBackInvokedCallbackState()
    }

    override fun g(mode: l.b_2, item: MenuItem): Boolean {
        return (first as l.a_2).g(mode, item)
    }

    /**
     * Records each lookup on the tracker in second: k for a miss (null), j for a hit. The
     * reference is returned unchanged.
     */
    override fun get(obj: Any): e1.b_2? {
        val tracker = second as B1.o_2
        val reference = (first as B1.m_2).get(obj)
        if (reference == null) {
            tracker.k(obj)
        } else {
            tracker.j(obj)
        }
        return reference
    }

    /**
     * Only I1.c_2 images are turned into a BitmapDrawable over their bitmap here. Other images go
     * to the optional factory in second if its b accepts them; otherwise the result is null.
     */
    override fun h(image: I1.b_2): Drawable? {
        try {
            N1.a_2.n()
            if (image is I1.c_2) {
                val closeableImage = image as I1.e_2
                val bitmapDrawable = BitmapDrawable(first as Resources, closeableImage.e)

                // The plain drawable is returned only when g is 0 or -1 and h is 0 or 1; for
                // example, g=90 with h=0 is wrapped in g_2.
                return if (closeableImage.g == 0
                        || closeableImage.g == -1) {
                    if (closeableImage.h == 1 || closeableImage.h == 0) {
                        bitmapDrawable
                    } else {
                        g_2(bitmapDrawable, closeableImage.g, closeableImage.h)
                    }
                } else {
                    g_2(bitmapDrawable, closeableImage.g, closeableImage.h)
                }
            }
            if (second != null) {
                val factory = second as H1.a_2
                if (factory.b(image)) {
                    return factory.h(image)
                }
            }
            return null
        } finally {
            N1.a_2.n()
        }
    }

    /**
     * The tracker in second is told about the key before the store in first is updated, and the
     * store's return value is passed back.
     */
    override fun i(obj: Any?, value: e1.b_2?): e1.b_2? {
        (second as B1.o_2).p(obj)
        return (first as B1.m_2).i(obj, value)
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Emissions from the block in first go through a SafeCollector, which is released in
        // finally even if the block throws. The flow in second is collected only after the block
        // completes normally, so its items follow the block's.
        val wrappedCollector = SafeCollector(collector, coroutineContext)
        try {
            (first as suspend FlowCollector<Any?>.() -> Unit).invoke(wrappedCollector)
        } finally {
            wrappedCollector.releaseIntercepted()
        }
        (second as Flow<Any?>).collect(collector)
    }

    /**
     * second holds an error callback that fires at most once. It is cleared after the call, so
     * later calls only log.
     */
    fun invokeError(map: WritableMap) {
        val errorCallback = second as Callback?
        if (errorCallback == null) {
            SentryLogcatAdapter.e(LockingDelegate::class.java.simpleName, "tried to invoke null error callback -> " + map.toString())
            return
        }
        errorCallback.invoke(map)
        second = null
    }

    fun getStringByName(string: String): String? {
        val resources = first as Resources
        val packageName = second as String
        // getIdentifier returns 0 when the package has no string resource with that name, and this
        // maps 0 to null.
        val resourcesId = resources.getIdentifier(string, "string", packageName)
        return if (resourcesId != 0) {
            resources.getString(resourcesId)
        } else null
    }

    /**
     * Frees the lock before closing the channel. Any IOException is logged and not passed to the
     * caller.
     */
    fun release() {
        try {
            (second as FileLock).release()
            (first as FileChannel).close()
        } catch (e: IOException) {
            SentryLogcatAdapter.e("CrossProcessLock", "encountered error while releasing, ignoring", e)
        }
    }

    /**
     * f and j forward straight to the store in first, and unlike get and i they do not touch the
     * tracker.
     */
    override fun f(predicate: h_2): Int {
        return (first as B1.m_2).f(predicate)
    }

    //OnCompleteListener
    override fun onComplete(task: Task<Any?>) {
        // Hands a location to a thread waiting on the latch in second. A successful task stores
        // its result in first; a failed one leaves first as it was. The latch counts down in both
        // cases.
        val locationRef = first as AtomicReference<Location?>
        val latch = second as CountDownLatch
        if (task.isSuccessful) {
            locationRef.set(task.result as Location?)
        }
        latch.countDown()
    }

    override fun j(g_: D1.g_2): Boolean {
        return (first as B1.m_2).j(g_)
    }

    fun cancelPendingResults(cancelAll: Boolean, status: Status) {
        // Each registry is copied while holding its own map's monitor. Cancellation then iterates
        // the copies, so changes to the maps during callbacks do not disturb the loop.
        val shallowCopyOfPendingResults: MutableMap<BasePendingResult<*>, Boolean> =
                synchronized(first as MutableMap<*, *>) {
                    HashMap(first as MutableMap<BasePendingResult<*>, Boolean>)
                }
        val shallowCopyOfResults: MutableMap<W2.g_2, Boolean> =
                synchronized(second as MutableMap<*, *>) {
                    HashMap(second as MutableMap<W2.g_2, Boolean>)
                }
        for (entry in shallowCopyOfPendingResults.entries) {
            // When cancelAll is true every entry is cancelled; otherwise only entries whose value is true
            // are cancelled.
            if (cancelAll || entry.value as Boolean) {
                entry.key.y(status)
            }
        }
        for (entry in shallowCopyOfResults.entries) {
            // The second registry follows the same rule; for example, with cancelAll false, an
            // entry mapped to false is left alone.
            if (cancelAll || entry.value as Boolean) {
                entry.key.b(C2.f_2(status))
            }
        }
    }
}
