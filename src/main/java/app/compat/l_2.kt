package app.compat

/** The AppCompat callback: told when a support action mode finishes. */
interface l_2 {
    fun onSupportActionModeFinished(mode: l.b_2?)
}
