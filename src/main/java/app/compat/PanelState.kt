package app.compat

import android.view.Menu

/** One panel of the window, such as the options menu panel, and whether it is open. */
class PanelState(val featureId: Int, val menu: Menu?) {
    var isOpen = false
}
