// Stand-in for Sentry's view-hierarchy capture: a tree of the views' type, id and size.
package io.sentry.android.core

import android.view.View
import android.view.ViewGroup
import io.sentry.ILogger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference

object ViewHierarchyEventProcessor {
  class Node(val type: String, val id: Int, val width: Int, val height: Int, val children: MutableList<Node> = ArrayList())

  // Fills in a view the plain walk can't see into; true if it did.
  fun interface Exporter {
    fun export(node: Node, view: View): Boolean
  }

  // Runs on the UI thread; the event thread waits on the latch.
  @JvmStatic
  fun a(reference: AtomicReference<Node>, view: View, exporters: List<Exporter>, latch: CountDownLatch, logger: ILogger) {
    try {
      reference.set(snapshot(view, exporters))
    } catch (t: Throwable) {
      logger.log("Failed to process view hierarchy.", t)
    } finally {
      latch.countDown()
    }
  }

  private fun snapshot(view: View, exporters: List<Exporter>): Node = Node(view.javaClass.name, view.id, view.width, view.height).also {
    if (exporters.none { e -> e.export(it, view) } && view is ViewGroup) {
      for (i in 0 until view.childCount) it.children.add(snapshot(view.getChildAt(i), exporters))
    }
  }
}
