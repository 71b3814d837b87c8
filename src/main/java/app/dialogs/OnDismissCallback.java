/*
 * Adapts a Kotlin no-argument function into an Android dismiss listener, invoking it on each
 * dismiss whichever dialog fired it.
 */
package app.dialogs;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnDismissCallback implements DialogInterface.OnDismissListener {
    public final Function0<Unit> callback;

    public OnDismissCallback(final Function0<Unit> function0) {
        callback = function0;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        callback.invoke();
    }
}
