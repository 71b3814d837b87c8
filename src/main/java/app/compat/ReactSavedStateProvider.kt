/*
 * Supplies a saved-state Bundle in one of two modes chosen by kind. Kind 0 wraps a ReactActivity
 * and returns an empty bundle. Kind 1 holds a set of class names and saves them as a list.
 */
package app.compat

import android.os.Bundle
import com.facebook.react.ReactActivity
import java.util.ArrayList
import java.util.LinkedHashSet
import savedstate.StateProvider
import savedstate.StateRegistry

class ReactSavedStateProvider private constructor(
    @JvmField val kind: Int,
    @JvmField val source: Any
) : StateProvider {
    constructor(activity: ReactActivity) : this(0, activity)

    /**
     * Registers itself under a fixed key during construction, so the registry can call saveState
     * before any name has been added.
     */
    constructor(registry: StateRegistry) : this(1, LinkedHashSet<String>()) {
        registry.registerProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        return when (kind) {
            0 -> {
                val bundle = Bundle()
                // The activity's delegate is only looked up; nothing is written to the bundle.
                (source as ReactActivity).delegate
                bundle
            }
            else -> Bundle().apply {
                // Copies the set, so the saved list keeps insertion order and holds no duplicates.
                putStringArrayList(
                    "classes_to_restore", ArrayList(source as LinkedHashSet<String>)
                )
            }
        }
    }
}
