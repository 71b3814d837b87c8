// Stand-in for react-native-screens' tab screen: its key and icon.
package com.swmansion.rnscreens.gamma.tabs

import android.graphics.drawable.Drawable

class TabScreen(@JvmField val tabKey: String?) {
  var iconDrawable: Drawable? = null
    private set

  fun setIcon(icon: Drawable) {
    iconDrawable = icon
  }
}
