/*
 * Hides the boot splash for kind 5 and does nothing for other kinds. With no primary dialog, the
 * shared DialogState is reset at once. Otherwise the state stays HIDING until the dialog's dismiss
 * listener performs the same reset.
 */
package ui;

import android.content.Context;

import app.dialogs.DialogHolder;
import app.dialogs.DialogState;
import app.dialogs.DialogVisibility;
import app.dialogs.OnDismissCallback;

import kotlin.Unit;

public final class DialogRunnable implements Runnable {
    public final Context context;
    public final boolean fade;
    public final int kind;

    public DialogRunnable(final Context context, final boolean fade, final int kind) {
        this.context = context;
        this.fade = fade;
        this.kind = kind;
    }

    /**
     * Kind 5 hides the boot splash: once the dialog is dismissed it is marked HIDDEN, the dialog
     * fields are cleared and the queued promises resolve.
     */
    @Override
    public void run() {
        if (kind != 5) {
            return;
        }
        final DialogHolder dialog = DialogState.primaryDialog;
        if (dialog == null) {
            hidden();
            return;
        }
        DialogState.visibility = DialogVisibility.HIDING;
        if (fade) {
            dialog.fadeOnDismiss();
        }
        // The listener is attached before dismiss() so the reset runs from the dismissal this
        // method starts.
        dialog.setOnDismissListener(new OnDismissCallback(() -> {
            hidden();
            return Unit.INSTANCE;
        }));
        dialog.dismiss();
    }

    private static void hidden() {
        DialogState.visibility = DialogVisibility.HIDDEN;
        DialogState.primaryDialog = null;
        DialogState.secondaryDialog = null;
        // Resolving last means waiting callers already see HIDDEN and the cleared dialogs.
        DialogState.resolvePending();
    }
}
