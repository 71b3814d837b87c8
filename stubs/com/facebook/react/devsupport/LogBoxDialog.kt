// Stand-in for React Native's LogBox dialog: its content view takes the window insets as padding.
package com.facebook.react.devsupport

import android.view.View
import insets.ViewInsets

object LogBoxDialog {
  @JvmStatic
  fun a(view: View, insets: ViewInsets): ViewInsets {
    view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
    return insets
  }
}
