package app.compat

/** The AppCompat callback: told when a support action mode finishes. */
interface AppCompatCallback {
    fun onSupportActionModeFinished(mode: l.b_2?)
}
