/*
 * Backs several unrelated callbacks with a single target that each method casts to what it needs:
 * a SQL string for the query calls, a ProfileInstallReceiver for result reporting, a
 * LayoutManagerBase for bounds, a migration map for addMigrations and a RecyclerView for child
 * removal. Calling a method on an instance built with a different target fails at its cast. The
 * no-argument constructor creates the empty map that addMigrations fills.
 */
package app.compat

import android.util.Log
import android.view.View
import androidx.appcompat.widget.x1_2
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import io.sentry.android.core.SentryLogcatAdapter
import java.util.LinkedHashMap
import java.util.TreeMap
import migration.SchemaMigration
import profile.DiagnosticsListener
import recycler.BoundsCallback
import recycler.ItemLayoutParams
import recycler.LayoutManagerBase
import sqlite.SqlProgram
import sqlite.SqlQuery

class ObjectAdapter(
    @JvmField val target: Any
) : x1_2, DiagnosticsListener, BoundsCallback, SqlQuery {
    /**
     * Keeps the raw string as target; getQuery returns it unchanged, and execute binds nothing to
     * it.
     */
    constructor(query: String) : this(query as Any)

    constructor() : this(LinkedHashMap<Any, TreeMap<Int, SchemaMigration>>())

    override fun getQuery() = target as String

    override fun execute(statement: SqlProgram) {
        // No arguments to bind.
    }

    override fun reportResult(resultCode: Int, extras: Any?) {
        // Each known code maps to its name. Code 9 and any other unlisted code give an empty name,
        // which is still logged.
        val resultName =
            when (resultCode) {
                1 -> "RESULT_INSTALL_SUCCESS"
                2 -> "RESULT_ALREADY_INSTALLED"
                3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                4 -> "RESULT_NOT_WRITABLE"
                5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                7 -> "RESULT_IO_EXCEPTION"
                8 -> "RESULT_PARSE_EXCEPTION"
                10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                else -> ""
            }
        // Failures carry a Throwable in extras.
        when (resultCode) {
            // Codes 6, 7 and 8 go to the error log with extras cast to Throwable, so an extras
            // value of any other type throws here.
            6, 7, 8 ->
                SentryLogcatAdapter.e("ProfileInstaller", resultName, extras as Throwable?)
            else -> Log.d("ProfileInstaller", resultName)
        }
        // The code is stored on the receiver after logging, for every code, including unknown
        // ones.
        val receiver = target as ProfileInstallReceiver
        receiver.resultCode = resultCode
    }

    /**
     * Returns the left padding. getRemainingSpace returns the width minus the right padding, so
     * together they bound the area between the paddings.
     */
    override fun getItemCount() = (target as LayoutManagerBase).getPaddingLeft()

    override fun getRemainingSpace() = (target as LayoutManagerBase).run { width - getPaddingRight() }

    override fun getChildAt(index: Int) = (target as LayoutManagerBase).getChildAt(index)

    /**
     * Gives the start edge including the left inset and margin: left 40, inset 4 and margin 6 give
     * 30.
     */
    override fun getDecoratedStart(view: View) =
        view.left - (view.layoutParams as ItemLayoutParams).decorInsets.left - (view.layoutParams as ItemLayoutParams).leftMargin

    /**
     * Gives the end edge including the right inset and margin: right 100, inset 4 and margin 6
     * give 110.
     */
    override fun getDecoratedEnd(view: View) =
        view.right + (view.layoutParams as ItemLayoutParams).decorInsets.right + (view.layoutParams as ItemLayoutParams).rightMargin

    fun addMigrations(vararg migrations: SchemaMigration) {
        for (migration in migrations) {
            val startVersion = migration.startVersion
            val targetVersion = migration.endVersion
            val targetMap = target as LinkedHashMap<Int, Any>
            // Groups migrations by start version, each group being a TreeMap sorted by end
            // version.
            var versionMap = targetMap[startVersion] as TreeMap<Int, SchemaMigration>?

            if (versionMap == null) {
                versionMap = TreeMap<Int, SchemaMigration>()
                targetMap[startVersion] = versionMap
            }

            // A second migration with the same start and end versions replaces the first, after a
            // warning that names both.
            if (versionMap.containsKey(targetVersion)) {
                SentryLogcatAdapter.w(
                    "ROOM",
                    "Overriding migration " + versionMap[targetVersion] + " with " + migration
                )
            }

            versionMap[targetVersion] = migration
        }
    }

    fun removeItemAt(index: Int) {
        val target = target as RecyclerView
        // If getChildAt returns null, the per-view cleanup is skipped, but removeViewAt still runs
        // with that index.
        val view = target.getChildAt(index)
        if (view != null) {
            RecyclerView.I(view)
            view.clearAnimation()
        }
        target.removeViewAt(index)
    }

    /**
     * Logs the fact only; no state changes.
     */
    override fun onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }
}
