/*
 * Hosts the React Native root component named NordaTo, and sets up a boot splash once before the
 * base activity is created. It records the boot theme in the shared DialogState, switches to a
 * post-boot theme when the current theme defines one, and registers a pre-draw listener on the
 * content view. On API 31 and later it also attaches a splash exit animation listener. It then
 * stores a DialogHolder and posts a MergedCallbacks task to the UI thread. A repeated call only
 * logs a warning.
 */
package com.nordato.app

import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.dialogs.DialogHolder
import app.dialogs.DialogState
import app.dialogs.DialogVisibility
import app.dialogs.ExitAnimationListener
import com.appsflyer.internal.MergedCallbacks
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import listeners.ViewPreDrawListener
import logging.Logger

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "NordaTo"

  /**
   * Fabric is enabled or not according to DefaultNewArchitectureEntryPoint.fabricEnabled.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      DefaultReactActivityDelegate(
          this,
          mainComponentName,
          DefaultNewArchitectureEntryPoint.fabricEnabled,
      )
  override fun onCreate(savedInstanceState: Bundle?) {
    // Boot splash setup; -1 means it has not been initialized yet.
    if (DialogState.currentId != -1) {
      Logger.warn("ReactNative", "RNBootSplash: Ignored initialization, module is already initialized.")
    } else {
      DialogState.currentId = R.style.BootTheme
      val typedValue = TypedValue()
      // resolveAttribute returns false when the theme lacks the attribute, and a resourceId of 0
      // means nothing resolved, so setTheme runs only for a real style.
      if (theme.resolveAttribute(R.attr.postBootSplashTheme, typedValue, true)) {
        if (typedValue.resourceId != 0) {
          setTheme(typedValue.resourceId)
        }
      }
      val view: View = findViewById<View>(android.R.id.content)
      DialogState.visibility = DialogVisibility.INITIALIZING
      view.getViewTreeObserver().addOnPreDrawListener(ViewPreDrawListener(1, view))
      // getSplashScreen exists only from API 31, so older devices skip the exit listener.
      if (Build.VERSION.SDK_INT >= 31) {
        getSplashScreen().setOnExitAnimationListener(ExitAnimationListener(this))
      }
      DialogState.primaryDialog = DialogHolder(this, DialogState.currentId, false)
      UiThreadUtil.runOnUiThread(MergedCallbacks(4))
    }
    // The base class is created only after the splash setup and theme change above.
    super.onCreate(savedInstanceState)
  }
}
