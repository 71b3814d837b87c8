/*
 * Robolectric checks of adapter classes that forward calls into platform and library objects. Each
 * test wraps a real or fake collaborator, drives the adapter, then inspects what reached the
 * collaborator, such as dispatched events, window callbacks, tagged log entries or fields set on
 * it.
 */
package app.compat

import android.app.Activity
import android.view.*
import android.view.animation.AlphaAnimation
import android.widget.PopupMenu
import androidx.lifecycle.M_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import com.facebook.react.ReactActivity
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.EventDispatcher
import com.swmansion.rnscreens.gamma.tabs.*
import java.io.IOException
import java.util.TreeMap
import listeners.ListenerAdapter
import menu.MenuModel
import migration.SchemaMigration
import navigation.NavigationBar
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLog
import recycler.*
import savedstate.StateRegistry
import tabs.TabItem
import viewmodel.*

@RunWith(RobolectricTestRunner::class)
class CompatTest {
  private val context = RuntimeEnvironment.getApplication()

  // With root given, the new MenuModel is treated as a sub menu of that root, which the close and
  // open checks depend on.
  private fun menu(root: MenuModel? = null) = MenuModel(PopupMenu(context, View(context)).menu, root)

  @Test
  fun tabSelectionSendsTheKeyAndIsNotConsumed() {
    val sent = ArrayList<String>()
    // The dispatcher records surface id, view tag, event name and tabKey, so 3 and 42 in the
    // output show that the ids are carried through.
    val emitter = TabsHostEventEmitter(ThemedReactContext(context, 3), 42, EventDispatcher { s, tag, name, data -> sent += "$s/$tag/$name/${data?.getString("tabKey")}" })
    val adapter = MenuAdapter(NavigationBar(ListenerAdapter(TabsHost(listOf(TabItem(TabScreen("home"))), emitter))))
    val m = menu()
    // Both selections must return false. With one tab, the first item sends the key home and the
    // item with id 5 sends undefined.
    assertFalse(adapter.onMenuItemSelected(m, m.add(0, 0, 0, "a")) || adapter.onMenuItemSelected(m, m.add(0, 5, 0, "b")))
    assertEquals(listOf("3/42/topTabSelected/home", "3/42/topTabSelected/undefined"), sent)
  }

  @Test
  fun delegateClosesPanelsAndOpensRootMenus() {
    val window = Robolectric.buildActivity(Activity::class.java).create().get().window
    val calls = ArrayList<String>()
    val root = menu()
    // Delegation forwards every other callback to the window's own, so only panel closes and menu
    // opens are recorded.
    window.callback = object : Window.Callback by window.callback {
      override fun onPanelClosed(id: Int, menu: Menu) { calls += "closed $id ${menu === root}" }
      override fun onMenuOpened(id: Int, menu: Menu) = calls.add("opened $id")
    }
    val delegate = CompatDelegate(window)
    val panel = PanelState(0, root)
    delegate.panels = arrayOf(null, panel)
    val adapter = MenuAdapter(delegate)
    // a sub menu reports its root once; a root reports only when all menus close
    listOf(menu(root) to false, root to false, root to true, menu() to true).forEach { (m, all) -> panel.isOpen = true; adapter.onCloseMenu(m, all) }
    adapter.onOpenSubMenu(root) // no action bar
    delegate.hasActionBar = true
    assertTrue(adapter.onOpenSubMenu(menu(root)) && adapter.onOpenSubMenu(root))
    delegate.destroyed = true
    adapter.onOpenSubMenu(root)
    assertEquals(listOf("closed 0 true", "closed 0 true", "opened 108"), calls)
  }

  @Test
  fun factoryMakesOnlyKnownModels() {
    val factory = MenuAdapter(ModelInitializer(String::class.java))
    assertTrue(factory.d(String::class.java, CreationExtras()) is M_2)
    // Only String has an initializer, so List fails with its class named in the message.
    val e = assertThrows(IllegalArgumentException::class.java) { factory.d(List::class.java, CreationExtras()) }
    assertEquals("No initializer set for given class java.util.List", e.message)
  }

  @Test
  fun profileResultsAreLoggedThenStored() {
    val receiver = ProfileInstallReceiver()
    val adapter = ObjectAdapter(receiver)
    val failure = IOException()
    // Code 7 with an IOException logs RESULT_IO_EXCEPTION at level 6 (error) and keeps that
    // exception. Code 9 logs an empty message at level 3 (debug).
    adapter.reportResult(7, failure)
    adapter.reportResult(9, null)
    adapter.onDiagnosticCompressed()
    // Data that is not a Throwable fails the cast before anything is logged or stored, so the
    // receiver keeps 9.
    assertThrows(ClassCastException::class.java) { adapter.reportResult(6, "no throwable") }
    assertEquals(9, receiver.resultCode)
    assertEquals(listOf("6 RESULT_IO_EXCEPTION true", "3  false", "3 DIAGNOSTIC_PROFILE_IS_COMPRESSED false"),
        ShadowLog.getLogsForTag("ProfileInstaller").map { "${it.type} ${it.msg} ${it.throwable === failure}" })
  }

  @Test
  fun listChildBoundsAndRemoval() {
    val list = RecyclerView(context).apply { setPadding(16, 0, 16, 0) }
    val child = View(context).apply { animation = AlphaAnimation(0f, 1f) }
    list.addView(child, ItemLayoutParams(0, 0).apply { decorInsets.set(8, 0, 2, 0); leftMargin = 4; rightMargin = 1 })
    list.addView(View(context))
    list.layout(0, 0, 1080, 100)
    child.layout(40, 0, 200, 10)
    val b = ObjectAdapter(LayoutManagerBase(list))
    // Traced: 16 is the left padding, and 1064 is 1080 minus the right padding. The start is 40 -
    // 8 inset - 4 margin = 28, and the end is 200 + 2 inset + 1 margin = 203.
    assertEquals(listOf(16, 1064, 28, 203), listOf(b.getItemCount(), b.getRemainingSpace(), b.getDecoratedStart(child), b.getDecoratedEnd(child)))
    val detached = ArrayList<View>()
    list.childDetachListeners += { detached += it }
    // Removing index 0 notifies the detach listener, clears the child's animation and parent, and
    // leaves one child.
    ObjectAdapter(list).removeItemAt(0)
    assertEquals(listOf(child), detached)
    assertTrue(child.animation == null && child.parent == null && list.childCount == 1)
  }

  @Test
  fun migrationsSortPerStartAndWarnOnReplace() {
    val migrations = ObjectAdapter()
    val old = SchemaMigration(1, 3)
    val new = SchemaMigration(1, 3)
    migrations.addMigrations(old, SchemaMigration(1, 2), SchemaMigration(2, 3), new)
    // Migrations are keyed by start version, then by end version in a TreeMap, so ends read 2, 3
    // whatever the insertion order. A later (1, 3) replaces the earlier one and logs a ROOM
    // warning.
    val ends = (migrations.target as Map<*, *>)[1] as TreeMap<*, *>
    assertEquals(listOf(2, 3), ends.keys.toList())
    assertSame(new, ends[3])
    assertEquals(listOf("Overriding migration $old with $new"), ShadowLog.getLogsForTag("ROOM").map { it.msg })
  }

  @Test
  fun savedStateProviders() {
    val registry = StateRegistry()
    val restarter = ReactSavedStateProvider(registry)
    // Constructing the provider registers it with the registry under the Restarter key.
    assertSame(restarter, registry.providers["androidx.savedstate.Restarter"])
    @Suppress("UNCHECKED_CAST") (restarter.source as MutableSet<String>).addAll(listOf("b.B", "a.A", "b.B"))
    // The duplicate b.B is dropped, and the saved list keeps insertion order.
    assertEquals(listOf("b.B", "a.A"), restarter.saveState().getStringArrayList("classes_to_restore"))
    assertTrue(ReactSavedStateProvider(object : ReactActivity() {}).saveState().isEmpty)
  }
}
