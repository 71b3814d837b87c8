/*
 * Starts MainActivity as a smoke test and prints the application class, declared and effective
 * theme, splash state, content view and native modules. It then asserts that MainApplication runs,
 * AppTheme is in force, and the boot dialog is showing and VISIBLE.
 */
package com.nordato.app

import android.app.Application
import app.dialogs.DialogState
import app.dialogs.DialogVisibility
import com.facebook.react.ReactApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.util.TypedValue

/** Starts the app in the Robolectric host and prints what the screen holds. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    // A fresh process: the splash not yet initialized (other test classes share this state).
    DialogState.currentId = -1
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // Idling runs posted work so the dialog state read below is settled.
    shadowOf(Looper.getMainLooper()).idle()
    val app = RuntimeEnvironment.getApplication()
    val background = TypedValue().also { activity.theme.resolveAttribute(android.R.attr.windowBackground, it, true) }
    // The effective theme is inferred from windowBackground: the boot splash color means BootTheme
    // still applies.
    val inForce = if (background.resourceId == R.color.bootsplash_background) "BootTheme" else "AppTheme"
    println("application: ${app.javaClass.name}")
    // The declared theme comes from this activity's manifest entry and can differ from the one in
    // force.
    println("theme: ${activity.resources.getResourceEntryName(activity.packageManager.getActivityInfo(activity.componentName, 0).themeResource)} -> in force: $inForce")
    println("boot dialog showing: ${DialogState.primaryDialog?.isShowing}, splash: ${DialogState.visibility}")
    println("content view: ${activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0)}")
    println("native modules: ${(app as ReactApplication).reactHost.currentReactContext?.nativeModules}")
    assertTrue(app is MainApplication)
    assertEquals("AppTheme", inForce)
    assertTrue(DialogState.primaryDialog!!.isShowing)
    assertEquals(DialogVisibility.VISIBLE, DialogState.visibility)
  }
}
