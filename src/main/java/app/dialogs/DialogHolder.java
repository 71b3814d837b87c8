package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

/**
 * The boot splash dialog: full screen in the given theme and not cancelable, so only a hide
 * dismisses it.
 */
public final class DialogHolder extends Dialog {
    public DialogHolder(final Activity activity, final int themeResId, final boolean fade) {
        super(activity, themeResId);
        setCancelable(false);
        final Window window = getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        if (fade) {
            fadeOnDismiss();
        }
    }

    /**
     * Makes the dismissal fade out.
     */
    public void fadeOnDismiss() {
        final Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(android.R.style.Animation_Toast);
        }
    }
}
