package com.appsflyer.internal;

import app.dialogs.DialogHolder;
import app.dialogs.DialogState;
import app.dialogs.DialogVisibility;
import app.dialogs.OnShowCallback;

import kotlin.Unit;

/** Merged callbacks, selected by kind. */
public final class MergedCallbacks implements Runnable {
    public final int kind;

    public MergedCallbacks(final int kind) {
        this.kind = kind;
    }

    /**
     * Kind 4 shows the boot splash dialog; once it shows, the splash is marked visible.
     */
    @Override
    public void run() {
        final DialogHolder dialog = DialogState.primaryDialog;
        if (kind == 4 && dialog != null) {
            dialog.setOnShowListener(new OnShowCallback(() -> {
                DialogState.visibility = DialogVisibility.VISIBLE;
                return Unit.INSTANCE;
            }));
            dialog.show();
        }
    }
}
