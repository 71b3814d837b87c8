/*
 * Holds back frames for kind 1 while DialogState is INITIALIZING by returning false from each
 * pre-draw pass. Once drawing is allowed, or for any other kind, it unregisters itself from the
 * view's observer and lets that frame draw.
 */
package listeners;

import android.view.View;
import android.view.ViewTreeObserver;

import app.dialogs.DialogState;
import app.dialogs.DialogVisibility;

public final class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final int kind;
    public final View view;

    public ViewPreDrawListener(final int kind, final View view) {
        this.kind = kind;
        this.view = view;
    }

    /**
     * Kind 1 holds back drawing while the boot splash is initializing, then removes itself.
     */
    @Override
    public boolean onPreDraw() {
        if (kind == 1 && DialogState.visibility == DialogVisibility.INITIALIZING) {
            return false;
        }
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
