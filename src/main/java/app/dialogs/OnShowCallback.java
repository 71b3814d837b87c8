/*
 * Adapts a Kotlin no-argument function into an Android show listener, invoking it each time a
 * dialog is shown, whichever dialog it is.
 */
package app.dialogs;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class OnShowCallback implements DialogInterface.OnShowListener {
    public final Function0<Unit> callback;

    public OnShowCallback(final Function0<Unit> function0) {
        callback = function0;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        callback.invoke();
    }
}
